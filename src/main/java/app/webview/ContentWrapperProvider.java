package app.webview;

import android.widget.RelativeLayout;

import io.weltavik.android.app.sytadex.R;

import jp.alverex.android.espwebui.EleWebViewContainer;

public final class ContentWrapperProvider extends k.l.c.k_2 implements k.l.b.a {
    public final EleWebViewContainer container;

    public ContentWrapperProvider(EleWebViewContainer container) {
        super(0);
        this.container = container;
    }

    @Override
    public Object a() {
        // The cast fails if the view with this id is not a RelativeLayout.
        return (RelativeLayout) container.findViewById(R.id.webview_container_refreshed_content_wrapper);
    }
}
