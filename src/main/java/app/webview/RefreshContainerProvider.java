/*
 * Zero-argument function that looks up the container's SwipeRefreshLayout by resource id on each
 * invocation. When no such view is present, findViewById yields null.
 */
package app.webview;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.weltavik.android.app.sytadex.R;

import jp.alverex.android.espwebui.EleWebViewContainer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshContainerProvider extends Lambda<Object> implements Function0<Object> {
    public final EleWebViewContainer container;

    public RefreshContainerProvider(EleWebViewContainer container) {
        super(0);
        this.container = container;
    }

    @Override
    public Object invoke() {
        return (SwipeRefreshLayout) container.findViewById(R.id.webview_container_refresh_container);
    }
}
