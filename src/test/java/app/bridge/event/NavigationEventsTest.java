package app.bridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.navigation.NavigationTransitionStyle;
import app.popup.web.AppWebViewFragmentBase;
import app.popup.web.PopupWebFragment;
import io.weltavik.android.app.sytadex.AppHarness;
import io.weltavik.android.app.sytadex.R;

/**
 * Issue 6: ui, login and outer events, the back key and close. The repeat guard reads
 * System.currentTimeMillis; instrumenting its package puts it on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.bridge.event")
public class NavigationEventsTest {

    /** Opens each URL in turn with a ui event sent by the page on top. */
    private static void push(AppHarness app, String... urls) throws Exception {
        for (String url : urls) {
            assertTrue(app.sendEvent("ui", new JSONObject().put("url", url)));
        }
    }

    private static void login(AppHarness app) throws Exception {
        assertTrue(app.sendEvent("login", new JSONObject().put("url", "/login")));
    }

    private static boolean close(AppHarness app, String json) throws Exception {
        return app.sendEvent("close", new JSONObject(json));
    }

    /** A close event is handled and leaves the page {@code url} on top. */
    private static void closes(AppHarness app, String json, String url) throws Exception {
        assertTrue(close(app, json));
        assertEquals(url, url(app));
    }

    private static int depth(AppHarness app) {
        return app.activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    private static String url(AppHarness app) {
        return app.page().getUrl();
    }

    private static void pressBack(AppHarness app) {
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppHarness.idle();
    }

    @Test
    public void uiAndLoginEventsPushPagesBuiltFromTheirRules() throws Exception {
        AppHarness app = AppHarness.start(null);
        push(app, "/item/1");
        AppWebViewFragmentBase page = app.page();
        assertEquals("/item/1", page.getUrl());
        assertEquals("Shop", page.getPageModel().parameter.title);
        assertSame(NavigationTransitionStyle.None.INSTANCE, page.getPageState()); // "push"
        assertEquals(1, depth(app));

        // ui_config's login rule has no merge-strategy, so the bundled default rule (a closeable
        // modal titled "Login") stays; a modal opens a nested stack.
        login(app);
        page = app.page();
        assertEquals("/login", page.getUrl());
        assertEquals("Login", page.getPageModel().parameter.title);
        assertEquals(new NavigationTransitionStyle.Modal(true), page.getPageState());
        assertEquals(2, depth(app));
        assertEquals(1, app.activity.stackRootTags.size());
    }

    @Test
    public void privilegesRedirectOrSwapThePageSettings() throws Exception {
        AppHarness app = AppHarness.start(null);
        // ^https?://.* redirects to outer: the URL opens outside, no page is pushed.
        push(app, "https://other.example/a");
        assertEquals(Uri.parse("https://other.example/a"), shadowOf(app.activity).getNextStartedActivity().getData());
        assertEquals(0, depth(app));

        push(app, "/modal/1");
        assertEquals(new NavigationTransitionStyle.Modal(false), app.page().getPageState());

        // A popup is added over the page below and holds the page in its container.
        push(app, "/popup/1");
        PopupWebFragment popup = (PopupWebFragment) app.activity.getSupportFragmentManager()
                .findFragmentById(app.activity.getContainerViewId());
        assertEquals(2, app.activity.getSupportFragmentManager().getFragments().size());
        assertEquals("/popup/1", ((AppWebViewFragmentBase) popup.innerPage.fragment).getUrl());
        assertEquals(2, app.activity.stackRootTags.size());

        // A tap inside the dismissable popup keeps it; a tap outside closes it and its stack.
        View root = popup.requireView();
        int[] at = new int[2];
        popup.popupContainer.getLocationOnScreen(at);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        AppHarness.idle();
        assertEquals(2, depth(app));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] - 5, at[1] - 5, 0));
        AppHarness.idle();
        assertEquals("/modal/1", url(app));
        assertEquals(1, app.activity.stackRootTags.size());
    }

    @Test
    public void outerEventOpensTheUrlInAnOutsideApp() throws Exception {
        AppHarness app = AppHarness.start(null);
        assertTrue(app.sendEvent("outer", new JSONObject().put("url", "https://other.example/b")));
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("https://other.example/b"), intent.getData());
        // Without a url, or when no app opens it, the event is still handled and opens nothing.
        assertTrue(app.sendEvent("outer", new JSONObject()));
        assertNull(shadowOf(app.activity).getNextStartedActivity());
        shadowOf(app.activity.getApplication()).checkActivities(true);
        assertTrue(app.sendEvent("outer", new JSONObject().put("url", "https://other.example/c")));
    }

    /** A ui event from the given page before the app idles, as a quick second tap sends it. */
    private static boolean openFrom(WebView view, String url) throws Exception {
        String event = AppHarness.SCHEME + "ui/" + Uri.encode(new JSONObject().put("url", url).toString());
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, event);
    }

    @Test
    public void repeatedUiEventIsDroppedInsideTwiceTheTransitionDuration() throws Exception {
        AppHarness app = AppHarness.start(null);
        WebView page = app.webView();
        long window = 2L * app.activity.getResources().getInteger(R.integer.default_transition_duration);
        assertTrue(openFrom(page, "/item/1"));
        assertFalse(openFrom(page, "/item/1"));
        assertTrue(openFrom(page, "/item/2")); // another URL is no repeat
        // A dropped repeat still moves the window on.
        ShadowSystemClock.advanceBy(Duration.ofMillis(window - 10));
        assertFalse(openFrom(page, "/item/2"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(window - 10));
        assertFalse(openFrom(page, "/item/2"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(window + 1));
        assertTrue(openFrom(page, "/item/2"));
        AppHarness.idle();
        assertEquals(3, depth(app));
        assertEquals("/item/2", url(app));
    }

    @Test
    public void backKeyPopsPagesAndNestedStacksButNotANonCloseableModal() throws Exception {
        AppHarness app = AppHarness.start(null);
        push(app, "/a");
        login(app);
        push(app, "/b");
        pressBack(app);
        assertEquals("/login", url(app));
        assertEquals(1, app.activity.stackRootTags.size());
        pressBack(app);
        assertEquals("/a", url(app));
        assertTrue(app.activity.stackRootTags.isEmpty());

        push(app, "/modal/1");
        pressBack(app);
        pressBack(app);
        assertEquals(2, depth(app));
        assertEquals("/modal/1", url(app));
        // The page itself may still close it; its nested stack goes with it.
        closes(app, "{'type':'current'}", "/a");
        assertTrue(app.activity.stackRootTags.isEmpty());
        pressBack(app);
        assertEquals(0, depth(app));
    }

    @Test
    public void closeOutsideANestedStack() throws Exception {
        AppHarness app = AppHarness.start(null);
        push(app, "/a", "/b", "/c");
        closes(app, "{'type':'CURRENT'}", "/b");
        assertTrue(close(app, "{'type':'amount','count':5}")); // out of range: nothing
        assertEquals(2, depth(app));
        // REMAINING keeps that many pages, the first page included.
        closes(app, "{'type':'remaining','count':2}", "/a");
        push(app, "/d", "/e");
        closes(app, "{'type':'amount','count':2}", "/a");
        assertTrue(close(app, "{'type':'modal'}")); // no modal: nothing
        assertEquals(1, depth(app));
        closes(app, "{'type':'to_root'}", "/");
        assertEquals(0, depth(app));

        // ALL closes every page and nested stack, then the first page loads the redirect url.
        push(app, "/f");
        login(app);
        push(app, "/g");
        assertTrue(close(app, "{'type':'all','url':'/after'}"));
        assertEquals(0, depth(app));
        assertTrue(app.activity.stackRootTags.isEmpty());
        assertEquals("https://shop.example/after", shadowOf(app.webView()).getLastLoadedUrl());
        assertFalse(close(app, "{'type':'sideways'}"));
        assertFalse(close(app, "{'url':'/after'}"));
    }

    @Test
    public void closeInsideANestedStackKeepsItsRootUnlessModalCloses() throws Exception {
        AppHarness app = AppHarness.start(null);
        push(app, "/a");
        login(app);
        push(app, "/m2", "/m3");
        closes(app, "{'type':'amount','count':3}", "/m3");
        closes(app, "{'type':'amount','count':1}", "/m2");
        push(app, "/m4");
        closes(app, "{'type':'remaining','count':1}", "/login");
        push(app, "/m5", "/m6");
        closes(app, "{'type':'to_root'}", "/login");
        assertEquals(1, app.activity.stackRootTags.size());
        push(app, "/m7");
        closes(app, "{'type':'modal'}", "/a");
        assertEquals(1, depth(app));
        assertTrue(app.activity.stackRootTags.isEmpty());
    }
}
