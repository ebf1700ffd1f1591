/*
 * Robolectric tests that start the app with AppHarness, send each page event the way a shop page
 * would, and then check what it changed: the reply script, views, shared preferences, the
 * clipboard, started activities or registered callbacks. Most tests go through sendAndExpectReply,
 * which tags the event with a hash, asserts it was handled, waits with AppHarness.settle and then
 * compares the page's last evaluated script with the reply. EventRegistry and the Robolectric
 * cookie manager are static, so the tests that use them set them up before AppHarness.start, and
 * the track-event test removes its listeners again in a finally block.
 */
package app.bridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.RoboCookieManager;

import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.util.ReflectionHelpers;

import app.cache.ResourceHolder;
import app.events.EventCallback;
import app.events.EventRegistry;
import app.webview.settings.WebViewSettings;
import io.weltavik.android.app.sytadex.AppHarness;
import jp.alverex.android.espwebui.EleWebView;
import jp.alverex.android.esptoolkit.ui.view.HorizontalLoadingIndicator;

/** Each page event BridgeEventHandler handles, sent by the current page as a shop page sends it. */
@RunWith(RobolectricTestRunner.class)
public class BridgeEventHandlerTest {

    /**
     * The JSONObject constructor throws JSONException on malformed text, which each test passes on
     * through its throws clause.
     */
    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /** Sends the event with hash "h-<event>" and checks that the sending page got the reply. */
    private static void sendAndExpectReply(AppHarness app, String event, JSONObject params) throws Exception {
        // The page is taken before sending, so the reply is checked on the page that sent the
        // event even when the event switches tabs, as go does.
        EleWebView page = app.webView();
        // This changes the caller's object. For "copy" the expected reply is
        // $es.trigger({"eventName":"copy","hash":"h-copy"}).
        params.put("hash", "h-" + event);
        assertTrue(event + " handled", app.sendEvent(event, params));
        AppHarness.settle();
        // The whole script text is compared, so the keys must come out in this order: eventName,
        // then hash.
        assertEquals("$es.trigger({\"eventName\":\"" + event + "\",\"hash\":\"h-" + event + "\"})",
                shadowOf(page).getLastEvaluatedJavascript());
    }

    /**
     * Finds the indicator by the tag that AppUtils.showLoading gives it under the activity's
     * content view. Returns null when no indicator is shown.
     */
    private static View loadingIndicator(AppHarness app) {
        return app.activity.findViewById(android.R.id.content).findViewWithTag(HorizontalLoadingIndicator.TAG);
    }

    @Test
    public void showLoadingAddsTheIndicatorWithItsMessageAndHideLoadingRemovesIt() throws Exception {
        AppHarness app = AppHarness.start(null);
        sendAndExpectReply(app, "show-loading", json("{\"message\":\"Loading cart\"}"));
        HorizontalLoadingIndicator indicator = (HorizontalLoadingIndicator) loadingIndicator(app);
        assertNotNull(indicator);
        // The message view is visible because a non-empty string message was sent.
        assertEquals(View.VISIBLE, indicator.messageView.getVisibility());
        assertEquals("Loading cart", indicator.messageView.getText().toString());

        sendAndExpectReply(app, "hide-loading", json("{}"));
        // After hide-loading the tagged view is gone from the content, so the lookup returns null.
        assertNull(loadingIndicator(app));
    }

    @Test
    public void trackEventReachesTheRegisteredCallbacks() throws Exception {
        ArrayList<String> seen = new ArrayList<>();
        // Each callback records its kind, the name and the params map, so the test can tell which
        // registry list reached it.
        EventCallback strong = (name, params) -> seen.add("strong " + name + " " + params);
        EventCallback weak = (name, params) -> seen.add("weak " + name + " " + params);
        EventRegistry.listeners.add(strong);
        // The local variable weak keeps the referent reachable, so reference.get() in trackEvent
        // still returns the callback.
        EventRegistry.weakListeners.add(new WeakReference<>(weak));
        try {
            AppHarness app = AppHarness.start(null);
            sendAndExpectReply(app, "track-event", json("{\"name\":\"purchase\",\"params\":{\"sku\":\"A1\"}}"));
            // There are exactly two entries, one per callback. The params map prints as {sku=A1}.
            assertEquals(2, seen.size());
            assertTrue(seen.contains("strong purchase {sku=A1}"));
            assertTrue(seen.contains("weak purchase {sku=A1}"));
        } finally {
            // EventRegistry is static, so both callbacks are removed here, even when an assertion
            // fails.
            EventRegistry.listeners.remove(strong);
            EventRegistry.weakListeners.removeIf(reference -> reference.get() == weak);
        }
    }

    @Test
    public void authChangedStoresTheTokenForTheLoginGateAndFlushesCookies() throws Exception {
        // This is an array so that the anonymous cookie manager can increment the count.
        int[] flushes = {0};
        // The shadow's static cookie manager is replaced before AppHarness.start, so every flush
        // the app makes is counted.
        ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", new RoboCookieManager() {
            @Override
            public void flush() {
                flushes[0]++;
            }
        });
        AppHarness app = AppHarness.start(null);
        sendAndExpectReply(app, "auth-changed", json("{\"token\":\"tok-1\",\"elepayAccount\":\"acc-1\"}"));
        SharedPreferences prefs = app.activity.getSharedPreferences("esp_web_app_prefs", Context.MODE_PRIVATE);
        assertEquals("tok-1", prefs.getString("AUTH_TOKEN", null));
        // The test asks only for at least one flush, not an exact count.
        assertTrue(flushes[0] > 0);
    }

    @Test
    public void setLanguageStoresItRelocalisesAndTellsThePages() throws Exception {
        AppHarness app = AppHarness.start(null);
        sendAndExpectReply(app, "set-language", json("{\"language\":\"tw\"}"));
        SharedPreferences prefs = app.activity.getSharedPreferences("esp_web_app_prefs", Context.MODE_PRIVATE);
        // The language "tw" from the page is stored upper-cased, as "TW".
        assertEquals("TW", prefs.getString("LANGUAGE", null));
        assertEquals(Locale.TAIWAN, ResourceHolder.resources.getConfiguration().getLocales().get(0));
        // pendingJs is also the failure message, so a failing run prints it.
        assertTrue(WebViewSettings.pendingJs, WebViewSettings.pendingJs.contains("/tw/"));
        // The open page reloads with the new user agent, and the tab bar shows the new titles.
        assertEquals(WebViewSettings.pendingJs, app.webView().getSettings().getUserAgentString());
        ArrayList<View> labels = new ArrayList<>();
        // The tab bar is searched for a title in the new language.
        app.root().requireView().findViewsWithText(labels, "購物車", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(labels.isEmpty());
    }

    @Test
    public void goSwitchesToTheTabAtDirection() throws Exception {
        AppHarness app = AppHarness.start(null);
        // The first page is kept so the test can check that a different page became visible.
        Object firstTab = app.page();
        sendAndExpectReply(app, "go", json("{\"direction\":1}"));
        assertEquals(1, app.root().selectedIndex);
        assertTrue(app.page() != firstTab && app.page().isVisible());
    }

    @Test
    public void goOutOfRangeSwitchesNothingAndGoAsAFollowUpSwitchesOnTheMainThread() throws Exception {
        AppHarness app = AppHarness.start(null);
        // A direction of -1 is out of range, so the selection stays at index 0.
        sendAndExpectReply(app, "go", json("{\"direction\":-1}"));
        assertEquals(0, app.root().selectedIndex);
        // Follow-ups run on the dispatcher's thread; the switch must still reach the views.
        for (int direction : new int[] {1, 0}) {
            // go is sent as the "next" follow-up of a copy event. The order 1 then 0 means each
            // step changes the tab, so a switch that never happened would fail the assertion.
            String next = AppHarness.SCHEME + "go/{\"direction\":" + direction + "}";
            // Each copy gets its own hash, f1 or f0.
            assertTrue(app.sendEvent("copy", json("{\"content\":\"X\",\"hash\":\"f" + direction + "\"}").put("next", new JSONObject().put("url", next))));
            AppHarness.settle();
            assertEquals(direction, app.root().selectedIndex);
        }
    }

    @Test
    public void copyPutsTheContentOnTheClipboard() throws Exception {
        AppHarness app = AppHarness.start(null);
        sendAndExpectReply(app, "copy", json("{\"content\":\"ORDER-42\"}"));
        ClipboardManager clipboard = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ORDER-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The clip's label names the app.
        assertEquals("Copied from ExampleShop", clipboard.getPrimaryClip().getDescription().getLabel().toString());
    }

    @Test
    public void openShowsAppSettingsOrHttpLinksInTheBrowser() throws Exception {
        AppHarness app = AppHarness.start(null);
        ShadowActivity activity = shadowOf(app.activity);
        // Starts that happened earlier are cleared, so getNextStartedActivity returns only
        // activities started by the events below.
        activity.clearNextStartedActivities();

        sendAndExpectReply(app, "open", json("{\"target\":\"settings\"}"));
        Intent settings = activity.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.activity.getPackageName(), null), settings.getData());

        // A mixed-case target "Browser" is accepted for an https URL.
        sendAndExpectReply(app, "open", json("{\"target\":\"Browser\",\"extra\":{\"url\":\"https://shop.example/help\"}}"));
        Intent browser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://shop.example/help"), browser.getData());

        // Other schemes, a missing url and an unknown target are declined and open nothing.
        assertFalse(app.sendEvent("open", json("{\"target\":\"browser\",\"extra\":{\"url\":\"file:///etc/hosts\"}}")));
        assertFalse(app.sendEvent("open", json("{\"target\":\"browser\",\"extra\":{}}")));
        assertFalse(app.sendEvent("open", json("{\"target\":\"camera\"}")));
        // null here means none of the three declined events started an activity.
        assertNull(activity.getNextStartedActivity());
    }

    @Test
    public void setTitleTitlesThePage() throws Exception {
        AppHarness app = AppHarness.start(null);
        sendAndExpectReply(app, "set-title", json("{\"title\":\"My orders\"}"));
        Toolbar toolbar = (Toolbar) app.page().getTopBarView();
        assertEquals("My orders", toolbar.getTitle().toString());
    }

    @Test
    public void triggerPageActionRaisesTheJsEventOnThePage() throws Exception {
        AppHarness app = AppHarness.start(null);
        // The page has finished loading: page events run at once rather than wait for the load.
        shadowOf(app.webView()).getWebChromeClient().onProgressChanged(app.webView(), 100);
        assertTrue(app.sendEvent("trigger-page-action", json("{\"event-name\":\"reload-cart\",\"parameters\":{\"force\":true}}")));
        AppHarness.settle();
        // The script is the page event itself, with the parameters placed after eventName and no
        // hash, so it is checked with lastJs rather than with sendAndExpectReply.
        assertEquals("$es.trigger({\"eventName\":\"reload-cart\",\"force\":true})", app.lastJs());
    }

    @Test
    public void unknownEventsAndMissingParametersAreDeclined() throws Exception {
        AppHarness app = AppHarness.start(null);
        ClipboardManager clipboard = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // No rule matches: the router declines and the page gets no reply.
        String before = app.lastJs();
        // Recording the last script beforehand shows that no reply was evaluated.
        assertFalse(app.sendEvent("no-such-event", json("{\"content\":\"x\",\"hash\":\"h0\"}")));
        AppHarness.settle();
        assertEquals(before, app.lastJs());
        // A rule matches but the parameter is missing: every receiver declines, nothing is copied.
        assertFalse(app.sendEvent("copy", json("{\"text\":\"x\"}")));
        assertFalse(clipboard.hasPrimaryClip());
        // A parameter of the wrong type counts as missing.
        assertFalse(app.sendEvent("go", json("{\"direction\":\"1\"}")));
        assertEquals(0, app.root().selectedIndex);
    }
}
