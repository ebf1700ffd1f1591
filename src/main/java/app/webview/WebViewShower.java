/*
 * Runnable that sets the held web view to VISIBLE each time it runs, whatever its previous
 * visibility.
 */
package app.webview;

import android.view.View;

import jp.alverex.android.espwebui.EleWebView;

public final class WebViewShower implements Runnable {
    public final EleWebView webView;

    public final void run() {
        EleWebView webView = this.webView;

        webView.setVisibility(View.VISIBLE);
    }

    public WebViewShower(EleWebView webView) {
        this.webView = webView;
    }
}
