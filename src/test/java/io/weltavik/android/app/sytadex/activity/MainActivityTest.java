/*
 * Drives SplashActivity and MainActivity through Robolectric to check the launch hand-off, the tab
 * setup, routing of a url extra and the calls made on printer and scanner services. Most tests
 * start the app through AppHarness and inspect its root fragment, current page and WebView. One
 * test builds its own MainActivity controller so it can step through pause, newIntent and resume.
 * Static pools and registries outlive each test, so the WebView cache is emptied before every test
 * and the service test restores the default config and its registry entries afterwards.
 */
package io.weltavik.android.app.sytadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.cache.WebViewCache;
import app.config.AppConfig;
import app.popup.web.AppWebViewFragmentBase;
import app.popup.web.ToolbarFragment;
import app.sytadex.core.ServiceHandler;
import app.sytadex.core.ServiceHandlerRegistry;
import app.sytadex.core.ServiceLifecycle;
import app.sytadex.core.ServiceRegistry;
import app.sytadex.core.ShopConfigManager;
import io.weltavik.android.app.sytadex.AppHarness;
import scanner.ScanFragmentBase;
import ui.bottomtabbar.BottomTabBarItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void clearSharedContainers() {
        // The container pool is static and outlives the activities of earlier tests.
        WebViewCache.cache.evictAll();
    }

    /**
     * Builds an app-scheme link to the ui/ event whose percent-encoded JSON parameter holds the
     * page URL. For example, uiLink("/item/1") gives SCHEME + "ui/" + the encoding of
     * {"url":"/item/1"}. The url is pasted into the JSON unescaped, so it must contain no double
     * quote or backslash.
     */
    private static String uiLink(String url) {
        return AppHarness.SCHEME + "ui/" + Uri.encode("{\"url\":\"" + url + "\"}");
    }

    @Test
    public void launchForwardsExtrasAndShowsOneTabPerCategoryWithTheFirstPage() {
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("url", "x").putExtra("other", 7);
        // setup runs the splash through create, start and resume. The shadow then hands back the
        // intent that the splash started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("x", next.getStringExtra("url"));
        // An int extra passes through as well, so the hand-off copies every extra and not only
        // url.
        assertEquals(7, next.getIntExtra("other", 0));
        assertTrue(splash.isFinishing());

        // The app is started separately here; the splash built above only serves to check the
        // hand-off.
        AppHarness app = AppHarness.start(null);
        assertTrue(app.root() instanceof ScanFragmentBase);
        List<String> titles = new ArrayList<>();
        for (BottomTabBarItem tab : app.root().getBottomBar().tabs) {
            titles.add(tab.titleView.getText().toString());
        }
        // The stored language defaults to JA, so the tabs carry the "ja" titles of ui_config.json.
        assertEquals(List.of("ホーム", "カート", "アカウント"), titles);
        assertTrue(app.root().getBottomBar().tabs.get(0).getSelection());
        assertTrue(app.page() instanceof ToolbarFragment);
        // The first tab's page loads the site root.
        assertEquals("https://shop.example/", shadowOf(app.webView()).getLastLoadedUrl());
    }

    @Test
    public void urlExtraIsRoutedOnceAtLaunchAndFromANewIntent() {
        // The link routed at launch opens a page that keeps the relative path, while its WebView
        // loads the path joined to the site root.
        AppHarness app = AppHarness.start(uiLink("/item/1"));
        assertEquals("/item/1", app.page().getUrl());
        assertEquals("https://shop.example/item/1", shadowOf(app.webView()).getLastLoadedUrl());

        // This second MainActivity has no url extra, so its back-stack count before the new intent
        // serves as the baseline.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app.activity, MainActivity.class)).setup();
        AppHarness.idle();
        MainActivity main = controller.get();
        int entries = main.getSupportFragmentManager().getBackStackEntryCount();
        // The system pauses the activity around onNewIntent.
        controller.pause().newIntent(new Intent(main, MainActivity.class).putExtra("url", uiLink("/item/2"))).resume();
        AppHarness.idle();
        assertEquals("/item/2", ((AppWebViewFragmentBase) main.currentFragment).getUrl());
        // Routing the url extra from the new intent pushes exactly one back-stack entry.
        assertEquals(entries + 1, main.getSupportFragmentManager().getBackStackEntryCount());
        // A later resume does not route the same URL again.
        controller.pause().resume();
        AppHarness.idle();
        // The count stays the same after a further pause and resume, so the extra from the new
        // intent is consumed only once.
        assertEquals(entries + 1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void printerAndScannerServicesFollowTheScreen() {
        List<String> calls = new ArrayList<>();
        // A fake printer service records init and release in the shared call list, alongside the
        // scanner's calls.
        ServiceRegistry.services.put("printer", new ServiceLifecycle() {
            public void init(Context context) { calls.add("init"); }
            public void release(Context context) { calls.add("release"); }
            public void remove(String pkg) {}
        });
        ServiceHandlerRegistry.handlers.put("scanner", new ServiceHandler() {
            public void onStart(Context context) { calls.add("start"); }
            public void onResume(Context context) { calls.add("resume"); }
            public void onStop(Context context) { calls.add("stop"); }
        });
        AppConfig config = ShopConfigManager.defaultConfig;
        // Copies every field of the default config except the last two, which now name the
        // "scanner" handler and "printer" service registered above.
        ShopConfigManager.defaultConfig = new AppConfig(config.baseUrl, config.webAppBaseScheme,
                config.userAgentClientName, config.scanningCodeType, "scanner", "printer");
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // On setup the scanner starts first, then the printer initialises, then the scanner
            // resumes.
            assertEquals(List.of("start", "init", "resume"), calls);
            controller.pause();
            // On pause the printer is released before the scanner stops.
            assertEquals(List.of("start", "init", "resume", "release", "stop"), calls);
            controller.resume();
            // On resume the printer is initialised again and the scanner resumed, but the scanner
            // gets no second start.
            assertEquals(List.of("start", "init", "resume", "release", "stop", "init", "resume"), calls);
        } finally {
            // The config and both registry entries are restored so later tests see the original
            // services.
            ShopConfigManager.defaultConfig = config;
            ServiceRegistry.services.remove("printer");
            ServiceHandlerRegistry.handlers.remove("scanner");
        }
    }
}
