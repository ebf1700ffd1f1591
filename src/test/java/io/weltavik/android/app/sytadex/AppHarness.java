package io.weltavik.android.app.sytadex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import app.cache.ResourceManager;
import app.event.callback.URLEventCallbackCenter;
import app.cache.WebViewCache;
import app.popup.web.AppFragmentBase;
import app.popup.web.AppWebViewFragmentBase;
import app.popup.web.BottomBarFragment;
import app.router.dispatch.UrlRouter;
import io.weltavik.android.app.sytadex.activity.MainActivity;
import io.weltavik.android.app.sytadex.activity.SplashActivity;
import jp.alverex.android.espwebui.EleWebView;

/** Starts the app as the launcher does and talks to the current page as a web page would. */
public final class AppHarness {
    public static final String SCHEME = "com.example.shopapp://";

    public final MainActivity activity;

    private AppHarness(MainActivity activity) {
        this.activity = activity;
    }

    /** Launches SplashActivity (with an optional "url" extra) and the MainActivity it starts. */
    public static AppHarness start(String url) {
        // A new process starts with no pooled web views; the pool is static and outlives a test.
        WebViewCache.cache.evictAll();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (url != null) {
            launch.putExtra("url", url);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return new AppHarness(main);
    }

    public static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets the background threads of the callback center, the event dispatcher (next URLs) and
     * the resource manager run what is posted to them, then runs the main looper: page replies,
     * follow-up URLs and language notices land.
     */
    public static void settle() {
        for (int round = 0; round < 3; round++) {
            idle();
            drain(URLEventCallbackCenter.INSTANCE.getHandler());
            drain(UrlRouter.registry.handler());
            drain((Handler) ResourceManager.handler.getValue());
        }
        idle();
    }

    private static void drain(Handler handler) {
        CountDownLatch done = new CountDownLatch(1);
        handler.post(done::countDown);
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The root fragment: the bottom tab bar. */
    public BottomBarFragment root() {
        return (BottomBarFragment) activity.getSupportFragmentManager().findFragmentByTag("root_fragment");
    }

    /** The page on top: a pushed page, or the selected tab's page. */
    public AppWebViewFragmentBase page() {
        AppFragmentBase current = activity.currentFragment;
        if (current instanceof BottomBarFragment || current == null) {
            current = root().getCurrentFragment();
        }
        return (AppWebViewFragmentBase) current;
    }

    public EleWebView webView() {
        return page().getWebContainer().getWebView();
    }

    /** Navigates the current page to an app-scheme URL, as a page does; true when the app took it. */
    public boolean send(String url) {
        WebView view = webView();
        boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        idle();
        return handled;
    }

    /** {@code <scheme>://<event>/<url-encoded JSON>} */
    public boolean sendEvent(String event, JSONObject json) {
        return send(SCHEME + event + "/" + Uri.encode(json.toString()));
    }

    /** The last JavaScript that the app evaluated on the current page. */
    public String lastJs() {
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }
}
