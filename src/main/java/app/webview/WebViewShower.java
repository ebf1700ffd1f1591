package app.webview;

import jp.alverex.android.espwebui.EleWebView;

public final class WebViewShower implements Runnable {
    public final EleWebView webView;

    public final void run() {
        EleWebView webView = this.webView;

        // 0 is View.VISIBLE, so running this shows the web view.
        webView.setVisibility(0);
    }

    public WebViewShower(EleWebView webView) {
        this.webView = webView;
    }
}
