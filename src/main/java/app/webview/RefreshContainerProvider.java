package app.webview;

import io.weltavik.android.app.sytadex.R;

import jp.alverex.android.espwebui.EleWebViewContainer;

public final class RefreshContainerProvider extends k.l.c.k_2 implements k.l.b.a {
    public final EleWebViewContainer container;

    public RefreshContainerProvider(EleWebViewContainer container) {
        super(0);
        this.container = container;
    }

    @Override
    public Object a() {
        // The cast fails if the view with this id is another type.
        return (e.r.b.e_2) container.findViewById(R.id.webview_container_refresh_container);
    }
}
