/*
 * Turns page-load callbacks into messages on the container's handler, so the container processes
 * them through its own message loop. Errors are sent as what=2 carrying the LoadingError, and load
 * starts as what=1 carrying the URL.
 */
package app.webview;

import android.os.Message;

import app.webview.client.LoadingError;

import jp.alverex.android.espwebui.EleWebView;
import jp.alverex.android.espwebui.EleWebViewContainer;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewEventForwarder implements EleWebView.PageLoadListener {
    public final EleWebViewContainer container;

    public WebViewEventForwarder(EleWebViewContainer container) {
        this.container = container;
    }

    public void onError(LoadingError loadingError) {
        Intrinsics.checkNotNullParameter(loadingError, "error");
        // The value 2 matches the LOADING_ERROR ordinal named in the check message below;
        // obtainMessage takes a Message from the shared pool.
        Message obtainMessage = container.getMyHandler().obtainMessage(2);
        Intrinsics.checkNotNullExpressionValue(obtainMessage, "myHandler.obtainMessage(MessageId.LOADING_ERROR.ordinal)");
        obtainMessage.obj = loadingError;
        container.getMyHandler().sendMessage(obtainMessage);
    }

    public void onLoadStarted(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        Message obtainMessage = container.getMyHandler().obtainMessage(1);
        Intrinsics.checkNotNullExpressionValue(obtainMessage, "myHandler.obtainMessage(MessageId.FINISH_LOADING.ordinal)");
        // The started URL is carried in obj for the handler to read.
        obtainMessage.obj = url;
        container.getMyHandler().sendMessage(obtainMessage);
    }

}
