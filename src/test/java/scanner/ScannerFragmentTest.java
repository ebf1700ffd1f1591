/*
 * Drives the scan event end to end under Robolectric. Each test starts the app through AppHarness,
 * sends a scan event as JSON and checks that a ScannerFragment became the current fragment. It
 * then reads the page's reply from the WebView shadow's last evaluated JavaScript, which awaitJs
 * polls for the script built by reply. Camera permission is granted before scanning except in the
 * dialog test, where the permission dialog appears instead. qrCode supplies a decodable frame, and
 * button and dialog find dialog controls by their text and showing state.
 */
package scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.cache.ResourceHolder;
import app.sytadex.core.FactoryRegistry;
import app.ui.dialog.ActionDialogFragment;
import io.weltavik.android.app.sytadex.AppHarness;
import io.weltavik.android.app.sytadex.R;

/** J23: the scan event opens the scanner, and its result, or its closing, is the page's reply. */
@RunWith(RobolectricTestRunner.class)
public class ScannerFragmentTest {

    /**
     * Builds the exact script the page must receive, with fields in a fixed order; for example,
     * reply("s1", 1, "ORDER-42") gives
     * $es.trigger({"eventName":"scan","status":1,"code":"ORDER-42","device":"camera","hash":"s1"}).
     */
    private static String reply(String hash, int status, String code) {
        return "$es.trigger({\"eventName\":\"scan\",\"status\":" + status + ",\"code\":\"" + code
                + "\",\"device\":\"camera\",\"hash\":\"" + hash + "\"})";
    }

    /** Lets the app's background callback threads finish, then returns the page's last JavaScript. */
    public static String awaitJs(WebView view, String expected) throws InterruptedException {
        // Settles at most 20 times and stops early once the expected script is the last one. A
        // mismatch therefore costs all 20 rounds, and the caller's assertEquals shows the script
        // that actually arrived.
        for (int i = 0; i < 20 && !expected.equals(shadowOf(view).getLastEvaluatedJavascript()); i++) {
            AppHarness.settle();
        }
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    /**
     * Fails the test at once if the event did not put a ScannerFragment in front, so callers can
     * use the returned fragment without checking.
     */
    private static ScannerFragment scan(AppHarness app, String json) throws Exception {
        app.sendEvent("scan", new JSONObject(json));
        assertTrue(app.activity.currentFragment instanceof ScannerFragment);
        return (ScannerFragment) app.activity.currentFragment;
    }

    private static Bitmap qrCode(String text) throws Exception {
        // Encodes the text as a 240 by 240 module matrix, which the loop below turns into
        // row-major ARGB pixels.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Dark modules become opaque black and light ones opaque white; pixel (x=5, y=2)
                // lands at index 2 * 240 + 5 = 485.
                pixels[y * 240 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    private static Button button(View view, String text) {
        // contentEquals compares the button's CharSequence text with the wanted label. The search
        // is depth-first in child order, so the first match wins, and null means no button had
        // that text.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns only a dialog fragment whose dialog is on screen; a dismissed one still held by the
     * manager counts as no dialog.
     */
    private static ActionDialogFragment dialog(AppHarness app) {
        for (Fragment f : app.activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActionDialogFragment && ((ActionDialogFragment) f).getDialog() != null
                    && ((ActionDialogFragment) f).getDialog().isShowing()) {
                return (ActionDialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void decodedCodeIsRepliedToPageAndScannerCloses() throws Exception {
        AppHarness app = AppHarness.start(null);
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebView page = app.webView();
        ScannerFragment scanner = scan(app,
                "{\"device\":\"camera\",\"requireCallback\":true,\"message\":\"Scan the receipt\",\"hash\":\"s1\"}");
        assertEquals("Scan the receipt",
                ((TextView) scanner.requireView().findViewById(R.id.scannerFragmentMessageView)).getText().toString());
        // With the permission granted, no permission dialog may appear over the scanner.
        assertNull(dialog(app));
        ImageButton light = scanner.requireView().findViewById(R.id.scannerFragmentFlashlightToggle);
        light.performClick();
        assertTrue(light.isActivated());

        // Advances the main looper clock 300 ms before the frame is fed. decodeBitmap hands its
        // result to the scanner's delegate only while the view is spotting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The decoded text is returned here and is also posted to the fragment on the main thread;
        // that posted callback produces the status 1 reply awaited next.
        assertEquals("ORDER-42", scanner.zxingView.decodeBitmap(qrCode("ORDER-42")));

        assertEquals(reply("s1", 1, "ORDER-42"), awaitJs(page, reply("s1", 1, "ORDER-42")));
        assertFalse(app.activity.currentFragment instanceof ScannerFragment);
        // After replying, the registry must no longer hold the "scan_event_processor" entry.
        assertFalse(FactoryRegistry.entries.containsKey("scan_event_processor"));
    }

    @Test
    public void closeButtonAndBackReplyStatusZero() throws Exception {
        AppHarness app = AppHarness.start(null);
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebView page = app.webView();

        ScannerFragment scanner = scan(app, "{\"device\":\"camera\",\"requireCallback\":true,\"hash\":\"c1\"}");
        Toolbar bar = scanner.requireView().findViewById(R.id.scannerFragmentTopBar);
        // Clicks every ImageButton in the top bar, which is how the close button is reached
        // without knowing its id.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        // Closing without a code replies with status 0 and an empty code.
        assertEquals(reply("c1", 0, ""), awaitJs(page, reply("c1", 0, "")));
        assertFalse(app.activity.currentFragment instanceof ScannerFragment);

        scan(app, "{\"device\":\"camera\",\"requireCallback\":true,\"hash\":\"c2\"}");
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(reply("c2", 0, ""), awaitJs(page, reply("c2", 0, "")));
        assertFalse(app.activity.currentFragment instanceof ScannerFragment);

        // Without requireCallback the page is answered at once, and the scan's result is not sent.
        String empty = "$es.trigger({\"eventName\":\"scan\",\"hash\":\"c3\"})";
        // No requireCallback, so the bare trigger with only eventName and hash is the page's last
        // script right after the event.
        scan(app, "{\"device\":\"camera\",\"hash\":\"c3\"}");
        assertEquals(empty, awaitJs(page, empty));
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        // Waits for a status 0 reply that must not come; after the full wait, the last script is
        // still the bare trigger.
        assertEquals(empty, awaitJs(page, reply("c3", 0, "")));
        assertFalse(app.activity.currentFragment instanceof ScannerFragment);
    }

    @Test
    public void rebuiltViewKeepsOneBackCallbackThatStillReplies() throws Exception {
        AppHarness app = AppHarness.start(null);
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebView page = app.webView();
        ScannerFragment scanner = scan(app, "{\"device\":\"camera\",\"requireCallback\":true,\"hash\":\"v1\"}");
        // Observer count on the fragment's lifecycle before any rebuild, the baseline for the
        // check below.
        int observers = ((LifecycleRegistry) scanner.getLifecycle()).getObserverCount();
        // The view is destroyed and built again twice; no back callback may pile up on the fragment.
        FragmentManager manager = app.activity.getSupportFragmentManager();
        for (int i = 0; i < 2; i++) {
            // Detach and attach destroy and recreate the fragment's view without removing the
            // fragment itself.
            manager.beginTransaction().detach(scanner).commitNow();
            AppHarness.idle();
            manager.beginTransaction().attach(scanner).commitNow();
        }
        // An unchanged count shows that each rebuilt view did not leave an extra observer on the
        // fragment.
        assertEquals(observers, ((LifecycleRegistry) scanner.getLifecycle()).getObserverCount());
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(reply("v1", 0, ""), awaitJs(page, reply("v1", 0, "")));
        assertFalse(app.activity.currentFragment instanceof ScannerFragment);
    }

    @Test
    public void withoutCameraPermissionDialogOffersCancelAndSettings() throws Exception {
        AppHarness app = AppHarness.start(null);
        // Button labels come from the app's resources, so the lookups match whatever text the
        // dialog shows.
        String cancel = ResourceHolder.resources.getString(R.string.cancel);
        String settings = ResourceHolder.resources.getString(R.string.settings);

        scan(app, "{\"device\":\"camera\",\"requireCallback\":true,\"hash\":\"d1\"}");
        ActionDialogFragment shown = dialog(app);
        assertEquals(ResourceHolder.resources.getString(R.string.titlePermissionRequest), shown.title);
        View buttons = shown.getDialog().getWindow().getDecorView();
        assertTrue(button(buttons, cancel) != null);
        button(buttons, settings).performClick();
        AppHarness.idle();
        // The settings button must start the system screen for this app's details, addressed by a
        // package URI.
        Intent opened = shadowOf(app.activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", opened.getAction());
        assertEquals(Uri.fromParts("package", app.activity.getPackageName(), null), opened.getData());
        assertNull(dialog(app));

        // Back press, as in the other tests, before a second scan event opens a new scanner for
        // the cancel path.
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        AppHarness.idle();
        scan(app, "{\"device\":\"camera\",\"requireCallback\":true,\"hash\":\"d2\"}");
        button(dialog(app).getDialog().getWindow().getDecorView(), cancel).performClick();
        AppHarness.idle();
        assertNull(dialog(app));
        // The settings intent was already taken off the queue, so null here shows that cancel
        // started nothing.
        assertNull(shadowOf(app.activity).getNextStartedActivity());
        // Cancel only dismisses the dialog; the scanner stays in front.
        assertTrue(app.activity.currentFragment instanceof ScannerFragment);
    }
}
