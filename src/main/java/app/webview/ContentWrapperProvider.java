/*
 * Zero-argument function that looks up the container's refreshed-content wrapper by resource id on
 * every invocation and returns it cast to RelativeLayout. It returns null when no such view
 * exists.
 */
package app.webview;

import android.widget.RelativeLayout;

import io.weltavik.android.app.sytadex.R;

import jp.alverex.android.espwebui.EleWebViewContainer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ContentWrapperProvider extends Lambda<Object> implements Function0<Object> {
    public final EleWebViewContainer container;

    public ContentWrapperProvider(EleWebViewContainer container) {
        super(0);
        this.container = container;
    }

    @Override
    public Object invoke() {
        return (RelativeLayout) container.findViewById(R.id.webview_container_refreshed_content_wrapper);
    }
}
