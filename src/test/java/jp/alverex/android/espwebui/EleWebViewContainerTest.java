/*
 * Checks the web container's offline handling. With no active network, a load error for the page
 * makes the container show a no-network prompt and blank the WebView. Once Wi-Fi is reported, the
 * prompt goes away and the page loads again. Network state is set on the shadow
 * ConnectivityManager, and main-looper time is advanced so that the container's repeated network
 * checks actually run.
 */
package jp.alverex.android.espwebui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import app.cache.ResourceHolder;
import io.weltavik.android.app.sytadex.AppHarness;
import io.weltavik.android.app.sytadex.R;

@RunWith(RobolectricTestRunner.class)
public class EleWebViewContainerTest {

    @Test
    public void offlineViewShowsAndThePageReloadsWhenTheNetworkIsBack() {
        AppHarness app = AppHarness.start(null);
        ConnectivityManager cm = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the container's check sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebView view = app.webView();
        // The WebView reports the failed load of the page.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_INTERNET_DISCONNECTED", "https://shop.example/");
        AppHarness.idle();

        EleWebViewContainer container = app.page().getWebContainer();
        TextView prompt = container.findViewById(R.id.noNetworkPromptTextView);
        assertNotNull(prompt);
        assertEquals(ResourceHolder.resources.getString(R.string.msgNetworkDown), prompt.getText().toString());
        // The failed page is replaced by a blank page while the prompt is shown.
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());

        // Still offline at the next check: the view stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotNull(container.findViewById(R.id.noNetworkPromptTextView));

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Both the active network info and that network's capabilities report Wi-Fi, so the next
        // check finds a connection whichever of the two it reads.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(container.findViewById(R.id.noNetworkPromptTextView));
        // After reconnecting, the WebView loads the same page that failed, not the blank page.
        assertEquals("https://shop.example/", shadowOf(view).getLastLoadedUrl());
    }
}
