package app.webview;

import android.webkit.ValueCallback;

import jp.alverex.android.espwebui.EleWebView;

import k.l.b.l_2;
import k.p.g_2;

public final class JsResultCallback implements ValueCallback<String> {
    public final l_2 callback;

    public final void onReceiveValue(String value) {
        l_2 callback = this.callback;
        g_2<Object>[] delegates = EleWebView.propertyDelegates;
        // Hands the raw result string from evaluateJavascript to the wrapped callback unchanged.
        callback.f(value);
    }

    public JsResultCallback(l_2 callback) {
        this.callback = callback;
    }

}
