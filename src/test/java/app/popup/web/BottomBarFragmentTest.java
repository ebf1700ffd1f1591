/*
 * Drives the bottom tab bar through AppHarness under Robolectric. The tests check that tapping a
 * tab switches the page and the selection, and that a tab needing login pushes the login page
 * until an auth token is stored. They also check that a tab icon given as a URL is fetched once
 * from a local HTTP server, then comes from the memory cache and later from the saved file. The
 * tests share static state such as preferences, the bitmap cache and the pooled web views, so
 * caches are emptied by hand before a start that must rebuild from them.
 */
package app.popup.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import app.cache.PreferencesHolder;
import app.cache.ResourceManager;
import app.cache.WebViewCache;
import app.log.AppLog;
import io.weltavik.android.app.sytadex.AppHarness;
import ui.bottomtabbar.BottomTabBarItem;

@RunWith(RobolectricTestRunner.class)
public class BottomBarFragmentTest {

    /**
     * Clicks the tab and runs the main looper, then moves the clock past the debounce time so that
     * a later tap in the same test is accepted.
     */
    private static void tap(AppHarness app, int index) {
        app.root().getBottomBar().tabs.get(index).performClick();
        AppHarness.idle();
        // The tapped tab is disabled for its debounce time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BottomTabBarItem.CLICK_DEBOUNCE_MILLIS));
    }

    @Test
    public void tappingATabShowsItsPage() {
        AppHarness app = AppHarness.start(null);
        tap(app, 1);
        assertEquals(1, app.root().selectedIndex);
        // The page keeps the path from the tab config, while the web view is given the full
        // absolute URL.
        assertEquals("/cart", app.page().getUrl());
        assertEquals("https://shop.example/cart", shadowOf(app.webView()).getLastLoadedUrl());
        assertTrue(app.root().getBottomBar().tabs.get(1).getSelection());
        assertFalse(app.root().getBottomBar().tabs.get(0).getSelection());
        assertTrue(app.page().isResumed());

        tap(app, 0);
        assertEquals("/", app.page().getUrl());
        assertTrue(app.page().isResumed());
        assertTrue(app.root().getBottomBar().tabs.get(0).getSelection());
    }

    @Test
    public void loginRequiredTabWithoutTokenPushesTheLoginPage() {
        AppHarness app = AppHarness.start(null);
        tap(app, 2);
        // Without a token the selection stays on tab 0 and the login page is pushed over the root,
        // so the current fragment is no longer the bottom bar.
        assertEquals(0, app.root().selectedIndex);
        assertFalse(app.activity.currentFragment instanceof BottomBarFragment);
        assertEquals("/login", app.page().getUrl());
        assertEquals("https://shop.example/login", shadowOf(app.webView()).getLastLoadedUrl());

        // Once a token is stored the same tab opens.
        PreferencesHolder.prefs.edit().putString("AUTH_TOKEN", "t1").commit();
        // commit writes before it returns, so this fresh start already sees the stored token.
        AppHarness other = AppHarness.start(null);
        tap(other, 2);
        assertEquals(2, other.root().selectedIndex);
        assertEquals("/account", other.page().getUrl());
    }

    /**
     * Encodes a blank 7x5 ARGB picture as PNG; servedIconShown checks for the width of 7.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    /** The selected tab's icon once it shows the served 7x5 picture (it is empty until then). */
    private static boolean servedIconShown(AppHarness app, long waitMillis) throws InterruptedException {
        ImageView icon = app.root().getBottomBar().tabs.get(0).imageView;
        // Polls every 50 ms and runs the main looper each time so that a posted download result
        // can reach the view. With a wait of 0 it stops once the clock passes the start time, so
        // the icon must show on the first check or the one 50 ms later.
        for (long end = System.currentTimeMillis() + waitMillis; ; Thread.sleep(50)) {
            AppHarness.idle();
            if (icon.getDrawable() instanceof BitmapDrawable) {
                // The first bitmap drawable decides the result, so a bitmap of another width
                // returns false at once instead of waiting.
                return ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 7;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
    }

    @Test
    public void tabIconFromAUrlIsDownloadedOnceAndKept() throws Exception {
        byte[] png = png();
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Counts requests so the test can show that the icon is fetched only once across three
            // starts.
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/tab_selected.png";
            // The app reads a saved ui_config.json in its files before the bundled asset. The
            // selected tab's icon comes from the URL, the normal one from a drawable name.
            Application application = RuntimeEnvironment.getApplication();
            try (FileOutputStream out = application.openFileOutput("ui_config.json", 0)) {
                out.write(("{\"version\":\"1.0.0\",\"categories\":[{\"url\":\"/\",\"title\":\"Home\","
                        + "\"image\":\"tab_home\",\"selected-image\":\"" + url + "\"}],\"rules\":[]}")
                        .getBytes(StandardCharsets.UTF_8));
            }
            // Running onCreate again makes the application load its configuration now that the
            // saved file is there.
            application.onCreate();

            AppHarness app = AppHarness.start(null);
            assertTrue(servedIconShown(app, 5000));
            // The URL-encoded URL is the key in the in-memory bitmap cache and also the file name
            // under the DownloadableImages directory.
            assertTrue(ResourceManager.bitmapCache.containsKey(AppLog.urlEncode(url)));
            assertTrue(new File(application.getDir("DownloadableImages", 0), AppLog.urlEncode(url)).length() > 0);
            assertEquals(1, hits.get());

            // From memory: the icon is there at once.
            WebViewCache.cache.evictAll();
            assertTrue(servedIconShown(AppHarness.start(null), 0));
            // From the files once memory is gone.
            ResourceManager.bitmapCache.clear();
            WebViewCache.cache.evictAll();
            assertTrue(servedIconShown(AppHarness.start(null), 5000));
            // Still one hit: the third start read the saved file instead of asking the server.
            assertEquals(1, hits.get());
        } finally {
            // Stopping the server and deleting the saved config lets later tests use the bundled
            // asset again.
            server.stop(0);
            RuntimeEnvironment.getApplication().deleteFile("ui_config.json");
        }
    }
}
