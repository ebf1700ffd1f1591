/*
 * Zero-argument function that resolves the container's EleWebView by resource id each time it is
 * invoked, so callers fetch the view on demand instead of storing it.
 */
package app.webview;

import io.weltavik.android.app.sytadex.R;

import jp.alverex.android.espwebui.EleWebView;
import jp.alverex.android.espwebui.EleWebViewContainer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WebViewProvider extends Lambda<Object> implements Function0<Object> {
    public final EleWebViewContainer container;

    public WebViewProvider(EleWebViewContainer container) {
        super(0);
        this.container = container;
    }

    @Override
    public Object invoke() {
        return (EleWebView) container.findViewById(R.id.webview_container_web_view);
    }
}
