package app.webview;

import app.log.AppLog;

import jp.alverex.android.espwebui.EleWebView;

import k.l.b.l_2;
import k.p.g_2;

public final class JsEvaluator implements Runnable {
    public final l_2 callback;
    public final String js;
    public final EleWebView webView;

    public JsEvaluator(EleWebView webView, String js, l_2 callback) {
        this.webView = webView;
        this.js = js;
        this.callback = callback;
    }

    public final void run() {
        EleWebView webView = this.webView;
        String js = this.js;
        l_2 callback = this.callback;
        g_2<Object>[] delegates = EleWebView.propertyDelegates;

        // Logs the whole script text before running it.
        AppLog.log(webView.tag, "runJS: " + js, null, false, 12);
        // With no callback the script result is discarded; otherwise it is wrapped as the
        // WebView's ValueCallback.
        webView.evaluateJavascript(js, callback != null ? new JsResultCallback(callback) : null);
    }

}
