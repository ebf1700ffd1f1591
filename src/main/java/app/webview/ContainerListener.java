package app.webview;

import jp.alverex.android.espwebui.EleWebViewContainer;

/**
 * Holds only the container it was created for.
 */
public final class ContainerListener implements e.r.b.e_2.h_2 {
    public final EleWebViewContainer container;

    public ContainerListener(EleWebViewContainer container) {
        this.container = container;
    }
}
