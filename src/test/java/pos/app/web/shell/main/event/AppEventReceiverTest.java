/*
 * Sends app events through AppHarness.sendEvent and checks what the app's event receiver does with
 * each one. Printing goes to ListenerRegistry listeners. Permission and availability queries are
 * answered with a $es.trigger script for the WebView. set-shop and auth-changed write the
 * sytadex_pref preferences and the HTTP headers. Malformed parameters are declined. Every test
 * starts its own app, and listeners added to the static registries are removed in finally blocks
 * so later tests do not see them. Replies are checked by comparing the expected script with what
 * ScannerFragmentTest.awaitJs returns for it.
 */
package pos.app.web.shell.main.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static scanner.ScannerFragmentTest.awaitJs;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.inapp.notification.InAppNotificationRegistry;
import app.inapp.notification.NotificationListener;
import app.network.HttpClient;
import app.router.dispatch.UrlRouter;
import app.sytadex.core.ListenerRegistry;
import app.url.event.ReceiverResult;
import app.url.event.URLEvent;
import app.url.event.URLEventReceiver;
import io.weltavik.android.app.sytadex.AppHarness;
import kotlin.Unit;
import scanner.ScannerFragment;

/** J10 (AppEventReceiver's side), J24-J27 and the branches that decline an event. */
@RunWith(RobolectricTestRunner.class)
public class AppEventReceiverTest {

    /**
     * Parses the JSON text and passes the returned boolean on; the tests assert it as whether the
     * event was accepted.
     */
    private static boolean send(AppHarness app, String event, String json) throws Exception {
        return app.sendEvent(event, new JSONObject(json));
    }

    private static SharedPreferences prefs(AppHarness app) {
        // These are the preferences where set-shop and auth-changed store their values.
        return app.activity.getSharedPreferences("sytadex_pref", Context.MODE_PRIVATE);
    }

    @Test
    public void printReceiptReachesRegisteredListeners() throws Exception {
        AppHarness app = AppHarness.start(null);
        List<ListenerRegistry.ScanEvent> seen = new ArrayList<>();
        ListenerRegistry.Listener listener = seen::add;
        ListenerRegistry.listeners.add(listener);
        try {
            // The activity's own scanListener is registered as well, so the test listener is one
            // of several that receive the event.
            assertTrue(ListenerRegistry.listeners.contains(app.activity.scanListener));
            assertTrue(send(app, "print-receipt", "{\"content\":\"<receipt>1</receipt>\",\"hash\":\"p1\"}"));
            // Only the receipt content reaches the listener; the hash goes into the reply, not
            // into the event.
            assertEquals(Collections.singletonList(new ListenerRegistry.ScanEvent.PrintXmlEvent("<receipt>1</receipt>")), seen);
            // The reply echoes the event name and hash, which lets the page match it to its
            // request.
            assertEquals("$es.trigger({\"eventName\":\"print-receipt\",\"hash\":\"p1\"})",
                    awaitJs(app.webView(), "$es.trigger({\"eventName\":\"print-receipt\",\"hash\":\"p1\"})"));
        } finally {
            ListenerRegistry.removeListener(listener);
        }
    }

    @Test
    public void requestPermissionRepliesZeroOnlyWhenBothLocationPermissionsAreGranted() throws Exception {
        AppHarness app = AppHarness.start(null);
        String denied = "$es.trigger({\"eventName\":\"request-permission\",\"status\":1,\"hash\":\"l1\"})";
        // With no location permission granted, the reply carries status 1.
        send(app, "request-permission", "{\"target\":\"location\",\"hash\":\"l1\"}");
        assertEquals(denied, awaitJs(app.webView(), denied));

        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Each request uses a new hash, so an earlier l1 reply cannot satisfy this check.
        denied = denied.replace("l1", "l2");
        send(app, "request-permission", "{\"target\":\"location\",\"hash\":\"l2\"}");
        // Fine location alone still gives status 1.
        assertEquals(denied, awaitJs(app.webView(), denied));

        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        String granted = "$es.trigger({\"eventName\":\"request-permission\",\"status\":0,\"hash\":\"l3\"})";
        // Only with both fine and coarse location granted does the reply switch to status 0.
        assertTrue(send(app, "request-permission", "{\"target\":\"location\",\"hash\":\"l3\"}"));
        assertEquals(granted, awaitJs(app.webView(), granted));
    }

    @Test
    public void setShopStoresAppAndShopIds() throws Exception {
        AppHarness app = AppHarness.start(null);
        assertTrue(send(app, "set-shop", "{\"appId\":\"app-7\",\"shopId\":\"shop-9\"}"));
        assertEquals("app-7", prefs(app).getString("SHOP_HOST_APP_ID", null));
        assertEquals("shop-9", prefs(app).getString("SHOP_ID", null));
    }

    @Test
    public void checkAvailabilityAnswersEveryQueriedName() throws Exception {
        AppHarness app = AppHarness.start(null);
        shadowOf(app.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf((NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        String board = Build.BOARD;
        // Build.BOARD is static and final, so it is set by reflection and restored in finally so
        // other tests see the real value.
        ReflectionHelpers.setStaticField(Build.class, "BOARD", "K2_MINI");
        try {
            // The reply lists each queried name once, in order of first appearance, even though
            // camera is asked twice. Scanner is true for this board and nfc is false.
            String expected = "$es.trigger({\"eventName\":\"check-availability\",\"camera\":true,"
                    + "\"systemNotification\":false,\"scanner\":true,\"nfc\":false,\"hash\":\"q1\"})";
            assertTrue(send(app, "check-availability",
                    "{\"query\":[\"camera\",\"systemNotification\",\"scanner\",\"nfc\",\"camera\"],\"hash\":\"q1\"}"));
            assertEquals(expected, awaitJs(app.webView(), expected));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BOARD", board);
        }
    }

    @Test
    public void authChangedStoresTokenSetsHeadersAndEmptyTokenClearsShop() throws Exception {
        AppHarness app = AppHarness.start(null);
        send(app, "auth-changed", "{\"token\":\"tok-1\",\"elepayAccount\":\"acc-1\"}");
        assertEquals("tok-1", prefs(app).getString("USER_TOKEN", null));
        assertEquals("acc-1", prefs(app).getString("ACCOUNT_ID", null));
        // Merging an empty map shows the headers the client adds on its own: the bearer token and
        // the account id.
        Map<String, String> headers = HttpClient.INSTANCE.mergeHeaders(Collections.emptyMap());
        assertEquals("Bearer tok-1", headers.get("Authorization"));
        assertEquals("acc-1", headers.get("elepay-account"));

        send(app, "set-shop", "{\"appId\":\"app-7\",\"shopId\":\"shop-9\"}");
        List<Context> told = new ArrayList<>();
        NotificationListener listener = told::add;
        // A reference whose listener is already gone sits ahead of the live one, to check that
        // dead entries are skipped and removed.
        WeakReference<NotificationListener> gone = new WeakReference<>(null);
        InAppNotificationRegistry.listeners.add(gone);
        InAppNotificationRegistry.listeners.add(new WeakReference<>(listener));
        try {
            // An empty token clears the stored token and both shop ids, and leaves the
            // Authorization header as an empty string.
            send(app, "auth-changed", "{\"token\":\"\",\"elepayAccount\":\"acc-2\"}");
            assertEquals("", prefs(app).getString("USER_TOKEN", null));
            assertEquals("", prefs(app).getString("SHOP_HOST_APP_ID", null));
            assertEquals("", prefs(app).getString("SHOP_ID", null));
            assertEquals("", HttpClient.INSTANCE.mergeHeaders(Collections.emptyMap()).get("Authorization"));
            // The live listener is told exactly once, with the activity as its context.
            assertEquals(Collections.singletonList(app.activity), told);
            assertFalse(InAppNotificationRegistry.listeners.contains(gone));
        } finally {
            // Clearing the registry removes the live listener, which would otherwise stay
            // reachable from the static list.
            InAppNotificationRegistry.listeners.clear();
        }
    }

    @Test
    public void missingOrWrongTypedParametersAndUnknownActionsAreDeclined() throws Exception {
        AppHarness app = AppHarness.start(null);
        List<ListenerRegistry.ScanEvent> seen = new ArrayList<>();
        ListenerRegistry.Listener listener = seen::add;
        ListenerRegistry.listeners.add(listener);
        try {
            // scan is declined without a device, with nfc as the device, and with a non-string
            // device, and no scanner screen opens in any of these cases.
            assertFalse(send(app, "scan", "{\"requireCallback\":true}"));
            assertFalse(send(app, "scan", "{\"device\":\"nfc\"}"));
            assertFalse(send(app, "scan", "{\"device\":1}"));
            assertFalse(app.activity.currentFragment instanceof ScannerFragment);

            // The receipt content must be a present string; neither a missing nor a numeric
            // content reaches the listeners.
            assertFalse(send(app, "print-receipt", "{\"content\":12}"));
            assertFalse(send(app, "print-receipt", "{}"));
            assertTrue(seen.isEmpty());

            // set-shop needs both ids as strings; a missing or numeric id stores nothing.
            assertFalse(send(app, "set-shop", "{\"appId\":\"a\"}"));
            assertFalse(send(app, "set-shop", "{\"appId\":7,\"shopId\":\"s\"}"));
            assertNull(prefs(app).getString("SHOP_ID", null));

            // Neither a numeric account nor a missing token stores a token. The return value is
            // not checked for these two calls.
            send(app, "auth-changed", "{\"token\":\"t\",\"elepayAccount\":9}");
            send(app, "auth-changed", "{\"elepayAccount\":\"acc\"}");
            assertNull(prefs(app).getString("USER_TOKEN", null));

            // An unsupported target is declined, yet a reply still goes out with only the event
            // name and hash and no status.
            String none = "$es.trigger({\"eventName\":\"request-permission\",\"hash\":\"n1\"})";
            assertFalse(send(app, "request-permission", "{\"target\":\"camera\",\"hash\":\"n1\"}"));
            assertEquals(none, awaitJs(app.webView(), none));
            none = "$es.trigger({\"eventName\":\"check-availability\",\"hash\":\"n2\"})";
            // A query that is not an array is declined and answered the same way, without any
            // availability fields.
            assertFalse(send(app, "check-availability", "{\"query\":\"camera\",\"hash\":\"n2\"}"));
            assertEquals(none, awaitJs(app.webView(), none));
            // An empty query array is also declined; this request carries no hash.
            assertFalse(send(app, "check-availability", "{\"query\":[]}"));
        } finally {
            ListenerRegistry.removeListener(listener);
        }

        URLEventReceiver receiver = null;
        // Looks through every receiver bound in the router and keeps the last AppEventReceiver it
        // finds; if none is bound, receiver stays null and process below throws.
        for (List<URLEventReceiver> bound : UrlRouter.registry.receivers.values()) {
            for (URLEventReceiver r : bound) {
                if (r instanceof AppEventReceiver) {
                    receiver = r;
                }
            }
        }
        List<Map<String, ?>> replies = new ArrayList<>();
        // refund is not an action this receiver knows, so it returns unhandled with no feedback
        // and never calls the reply callback.
        ReceiverResult result = receiver.process(new URLEvent("refund/{}", "refund", Collections.emptyMap()),
                reply -> { replies.add(reply); return Unit.INSTANCE; });
        assertFalse(result.handled);
        assertFalse(result.triggeredFeedback);
        assertTrue(replies.isEmpty());
    }
}
