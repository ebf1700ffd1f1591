/*
 * Runnable that wraps one JavaScript evaluation. When run, it logs the script under the web view's
 * tag, then evaluates it, wrapping the optional Kotlin callback in a JsResultCallback so the
 * result string reaches it.
 */
package app.webview;

import app.log.AppLog;

import jp.alverex.android.espwebui.EleWebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class JsEvaluator implements Runnable {
    public final Function1<? super String, Unit> callback;
    public final String js;
    public final EleWebView webView;

    public JsEvaluator(EleWebView webView, String js, Function1<? super String, Unit> callback) {
        this.webView = webView;
        this.js = js;
        this.callback = callback;
    }

    public final void run() {
        EleWebView webView = this.webView;
        String js = this.js;
        Function1<? super String, Unit> callback = this.callback;

        AppLog.log(webView.getTAG(), "runJS: " + js, null, false, 12);
        // A null callback passes null, so the evaluation result is discarded.
        webView.evaluateJavascript(js, callback != null ? new JsResultCallback(callback) : null);
    }

}
