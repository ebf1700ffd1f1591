/*
 * Bridges the swipe-to-refresh gesture to the web view container, so each pull-to-refresh calls
 * refreshContent on the held container.
 */
package app.webview;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.alverex.android.espwebui.EleWebViewContainer;

public final class ContainerListener implements SwipeRefreshLayout.OnRefreshListener {
    public final EleWebViewContainer container;

    public ContainerListener(EleWebViewContainer container) {
        this.container = container;
    }

    @Override
    public void onRefresh() {
        container.refreshContent();
    }
}
