/*
 * Checks the static state that application startup leaves behind, and one round trip through the
 * URL router. The first test reads RouteConfigManager.config and the last entries of
 * UrlRouter.routeMetas after startup. The second writes a stored language and reruns onCreate to
 * see which locale ResourceHolder.resources takes. The third binds an anonymous receiver to a
 * sender and routes app-scheme URLs through UrlRouter.instance. The router and its registries are
 * process-wide, so the routing test unbinds its receiver again even when an assertion fails.
 */
package io.weltavik.android.app.sytadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.ResourceHolder;
import app.cache.RouteConfigManager;
import app.navigation.NavigationTransitionStyle;
import app.navigation.UIConfig;
import app.router.dispatch.UrlEventMeta;
import app.router.dispatch.UrlRouter;
import app.url.event.ReceiverResult;
import app.url.event.URLEvent;
import app.url.event.URLEventReceiver;
import app.url.event.URLEventSender;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@RunWith(RobolectricTestRunner.class)
public class SytaDexApplicationTest {

    /** The manifest's application starts and leaves the assets' config merged with the defaults. */
    @Test
    public void startLoadsRouteConfig() {
        // Robolectric creates the manifest's Application class before the test runs, so startup
        // has already happened by this point.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SytaDexApplication);

        UIConfig config = RouteConfigManager.config;
        assertEquals(3, config.categories.size());
        assertEquals("/cart", config.categories.get(1).url);
        assertEquals("/login", config.defaultSettings.loginUrl);
        // default rules in their order; ui/ is replaced by the asset's, login/ keeps the default
        assertEquals(3, config.rules.size());
        assertEquals("ui/:json", config.rules.get(0).path);
        assertEquals("Shop", config.rules.get(0).targetParameter.title);
        assertEquals(3, config.rules.get(0).privileges.size());
        assertEquals("login/:json", config.rules.get(1).path);
        assertEquals("Login", config.rules.get(1).targetParameter.title);
        // The login rule keeps the default's modal transition, which separates it from the ui/
        // rule that the asset replaced.
        assertTrue(config.rules.get(1).targetParameter.transition instanceof NavigationTransitionStyle.Modal);
        assertEquals("outer/:json", config.rules.get(2).path);

        // last registered: 6 loaded event rules, 14 defaults (auth-changed is loaded), 3 UI paths
        List<UrlEventMeta> metas = UrlRouter.routeMetas;
        List<String> patterns = new ArrayList<>();
        // Only the last 23 entries are examined: 6 + 14 + 3 = 23. Positions 0 to 5 are the loaded
        // rules, 6 to 19 the defaults and 20 to 22 the UI paths, which is where the checks on
        // indices 0, 5, 6, 19 and 20..23 fall.
        for (UrlEventMeta meta : metas.subList(metas.size() - 23, metas.size())) {
            patterns.add(meta.urlPattern);
        }
        assertEquals("auth-changed/:json", patterns.get(0));
        assertEquals("check-availability/:json", patterns.get(5));
        assertEquals("show-loading/:json", patterns.get(6));
        assertEquals("trigger-page-action/:json", patterns.get(19));
        // A count of one shows that auth-changed appears only once among these 23 entries, even
        // though both the loaded rules and the defaults cover it.
        assertEquals(1, patterns.stream().filter("auth-changed/:json"::equals).count());
        assertEquals(List.of("ui/:json", "login/:json", "outer/:json"), patterns.subList(20, 23));
    }

    /** The LANGUAGE stored in esp_web_app_prefs picks the locale of the app's resources. */
    @Test
    public void storedLanguagePicksLocale() {
        Application app = RuntimeEnvironment.getApplication();
        // Before this test writes any LANGUAGE value, the resources come up in Japanese.
        assertEquals(Locale.JAPANESE, ResourceHolder.resources.getConfiguration().getLocales().get(0));
        // Each pair holds a stored value and the locale string it must produce. The lowercase "en"
        // must yield "ja", so only the exact uppercase codes select a locale and anything else
        // keeps Japanese.
        String[][] cases = {{"EN", "en"}, {"TW", "zh_TW"}, {"CN", "zh"}, {"en", "ja"}};
        for (String[] c : cases) {
            app.getSharedPreferences("esp_web_app_prefs", Context.MODE_PRIVATE).edit()
                    .putString("LANGUAGE", c[0]).commit();
            // Calling onCreate again on the same application reruns the language selection without
            // a new process.
            app.onCreate();
            // c[0] doubles as the failure message, so a failing case names the stored value that
            // produced the wrong locale.
            assertEquals(c[0], c[1], ResourceHolder.resources.getConfiguration().getLocales().get(0).toString());
        }
    }

    /** An app-scheme URL of a registered event reaches the receiver bound to its sender. */
    @Test
    public void routeReachesBoundReceiver() {
        List<URLEvent> got = new ArrayList<>();
        // The sender only needs an identity to bind against; it offers no feedback function.
        URLEventSender sender = new URLEventSender() {
            public Function2<String, Map<String, ?>, Unit> getFeedback() { return null; }
            public Object getSenderId() { return "start-test-sender"; }
        };
        URLEventReceiver receiver = new URLEventReceiver() {
            public ReceiverResult process(URLEvent event, Function1<? super Map<String, ?>, Unit> callback) {
                got.add(event);
                // The result reports the event as handled without triggering feedback.
                return new ReceiverResult(true, false);
            }
            // Accepting every event means delivery depends only on whether the router has a rule
            // for the event name.
            public boolean canHandle(URLEvent event) { return true; }
            public Object getReceiverId() { return "start-test-receiver"; }
        };
        UrlRouter.instance.bindEventReceiver(receiver, sender);
        try {
            // After the scheme come the event name and a percent-encoded JSON object, here
            // {"k":"v1"}. route returns true once the event is delivered.
            assertTrue(UrlRouter.instance.route("com.example.shopapp://scan/%7B%22k%22%3A%22v1%22%7D", sender, null));
            assertEquals(1, got.size());
            assertEquals("scan", got.get(0).name);
            assertEquals("v1", got.get(0).jsonParameter.optString("k"));
            // no rule for this event: nothing is delivered
            assertFalse(UrlRouter.instance.route("com.example.shopapp://unknown-event/%7B%7D", sender, null));
            assertEquals(1, got.size());
        } finally {
            // Unbinding in finally keeps the static router from calling this receiver in later
            // tests.
            UrlRouter.instance.unbindEventReceiver(receiver, sender);
        }
    }
}
