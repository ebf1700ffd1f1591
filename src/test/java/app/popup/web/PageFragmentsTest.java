/*
 * Checks page fragments under Robolectric. A category with sub-tabs keeps its first sub-tab's page
 * after the activity is recreated. A custom top bar layout whose root is not a Toolbar is still
 * shown. A category's status-bar-style switches the appearance of the status bar icons. Tests that
 * need their own categories save a ui_config.json and rerun the application's onCreate, and the
 * After method deletes that file.
 */
package app.popup.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.config2.AppSettings;
import io.weltavik.android.app.sytadex.AppHarness;
import io.weltavik.android.app.sytadex.R;
import io.weltavik.android.app.sytadex.activity.MainActivity;

/** The web page fragments: tabbed pages, top bars and the status bar style. */
@RunWith(RobolectricTestRunner.class)
public class PageFragmentsTest {

    /** Saves a ui_config.json with these categories, which the app reads before the bundled one. */
    private static void categories(String json) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE, so each call overwrites the file left by an earlier
        // call.
        try (FileOutputStream out = application.openFileOutput("ui_config.json", 0)) {
            out.write(("{\"version\":\"1.0.0\",\"categories\":" + json + ",\"rules\":[]}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        application.onCreate();
    }

    @After
    public void restore() {
        RuntimeEnvironment.getApplication().deleteFile("ui_config.json");
    }

    private static boolean lightStatusBar(AppHarness app) {
        WindowInsetsController controller = app.activity.getWindow().getInsetsController();
        // Masking out this one flag keeps other appearance bits from changing the result.
        return (controller.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0;
    }

    @Test
    public void tabbedPageKeepsItsTabsWhenTheActivityIsRecreated() throws Exception {
        categories("[{\"url\":\"/\",\"title\":\"Home\",\"tabs\":[{\"title\":\"A\",\"url\":\"/a\"},"
                + "{\"title\":\"B\",\"url\":\"/b\"}]}]");
        AppHarness app = AppHarness.start(null);
        // With sub-tabs, the page shown is the first sub-tab's URL, not the category's own path.
        assertEquals("/a", app.page().getUrl());
        // The system builds the fragments again from their arguments, as after a rotation.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                app.activity.getIntent()).setup();
        controller.recreate();
        AppHarness.idle();
        // The root fragment is looked up by its tag in the recreated activity, because the earlier
        // fragment objects belong to the destroyed one.
        BottomBarFragment root = (BottomBarFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("root_fragment");
        assertEquals("/a", ((AppWebViewFragmentBase) root.getCurrentFragment()).getUrl());
    }

    @Test
    public void customTopBarThatIsNoToolbarIsShown() throws Exception {
        AppHarness app = AppHarness.start(null);
        // A custom top bar layout whose root is a FrameLayout, not a Toolbar.
        AppSettings.toolbarLayoutId = R.layout.no_network;
        // A ui event with a url pushes a new page showing that path.
        assertTrue(app.sendEvent("ui", new JSONObject().put("url", "/item/1")));
        assertEquals("/item/1", app.page().getUrl());
        assertTrue(((ContainerFragmentBase) app.page()).getTopBarView() instanceof FrameLayout);
    }

    @Test
    public void lightContentStyleGivesLightStatusBarIcons() throws Exception {
        categories("[{\"url\":\"/\",\"title\":\"Home\"},{\"url\":\"/dark\",\"title\":\"Dark\","
                + "\"status-bar-style\":\"light\"}]");
        AppHarness app = AppHarness.start(null);
        // The default style has dark icons (the light-status-bar appearance), "light" light ones.
        assertTrue(lightStatusBar(app));
        // Clicked directly without the debounce wait, since this test taps only once.
        app.root().getBottomBar().tabs.get(1).performClick();
        AppHarness.idle();
        assertEquals("/dark", app.page().getUrl());
        assertFalse(lightStatusBar(app));
    }
}
