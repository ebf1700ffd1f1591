package app.webview;

import android.os.Message;

import app.webview.client.LoadingError;

import jp.alverex.android.espwebui.EleWebView;
import jp.alverex.android.espwebui.EleWebViewContainer;

import k.l.c.j_2;

public final class WebViewEventForwarder implements EleWebView.PageLoadListener {
    public final EleWebViewContainer container;

    public WebViewEventForwarder(EleWebViewContainer container) {
        this.container = container;
    }

    public void onError(LoadingError loadingError) {
        j_2.e(loadingError, "error");
        // Message what 2 carries the LoadingError in obj.
        Message obtainMessage = container.myHandler.obtainMessage(2);
        j_2.d(obtainMessage, "myHandler.obtainMessage(MessageId.LOADING_ERROR.ordinal)");
        obtainMessage.obj = loadingError;
        // Posting through the container's handler moves handling off the calling callback.
        container.myHandler.sendMessage(obtainMessage);
    }

    public void onLoadStarted(String url) {
        j_2.e(url, "url");
        // Message what 1 carries the URL string in obj.
        Message obtainMessage = container.myHandler.obtainMessage(1);
        j_2.d(obtainMessage, "myHandler.obtainMessage(MessageId.FINISH_LOADING.ordinal)");
        obtainMessage.obj = url;
        container.myHandler.sendMessage(obtainMessage);
    }

}
