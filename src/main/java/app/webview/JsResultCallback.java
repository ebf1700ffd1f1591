/*
 * Adapts a Kotlin function to the WebView ValueCallback interface. Each JavaScript result string
 * it receives is forwarded unchanged to the wrapped function.
 */
package app.webview;

import android.webkit.ValueCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class JsResultCallback implements ValueCallback<String> {
    public final Function1<? super String, Unit> callback;

    public final void onReceiveValue(String value) {
        Function1<? super String, Unit> callback = this.callback;
        callback.invoke(value);
    }

    public JsResultCallback(Function1<? super String, Unit> callback) {
        this.callback = callback;
    }

}
