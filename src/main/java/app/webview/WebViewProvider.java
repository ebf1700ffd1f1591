package app.webview;

import io.weltavik.android.app.sytadex.R;

import jp.alverex.android.espwebui.EleWebView;
import jp.alverex.android.espwebui.EleWebViewContainer;

public final class WebViewProvider extends k.l.c.k_2 implements k.l.b.a {
    public final EleWebViewContainer container;

    public WebViewProvider(EleWebViewContainer container) {
        super(0);
        this.container = container;
    }

    @Override
    public Object a() {
        // The cast fails if the view with this id is not an EleWebView.
        return (EleWebView) container.findViewById(R.id.webview_container_web_view);
    }
}
