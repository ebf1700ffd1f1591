/*
 * Checks the page's web view client: tel and mailto links return true and start a dial intent and
 * a view intent, while http and https links return false so the web view loads them itself and no
 * activity starts.
 */
package app.webview.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.weltavik.android.app.sytadex.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class AppWebViewClientTest {

    @Test
    public void telAndMailtoOpenTheirAppsAndHttpLinksStayInTheWebView() {
        AppHarness app = AppHarness.start(null);
        WebView view = app.webView();
        WebViewClient client = shadowOf(view).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(view, "tel:0123456789"));
        // getNextStartedActivity takes the oldest intent from Robolectric's record, so each call
        // sees the next one and returns null once none is left.
        Intent dial = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:0123456789"), dial.getData());

        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:shop@shop.example"));
        Intent mail = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:shop@shop.example"), mail.getData());

        assertFalse(client.shouldOverrideUrlLoading(view, "https://shop.example/item/3"));
        assertFalse(client.shouldOverrideUrlLoading(view, "http://other.example/"));
        // Neither web link started anything, so the record is empty once the mailto intent has
        // been taken.
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }
}
