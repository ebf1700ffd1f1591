/*
 * Handler callback that hands every message to the container's handleMessage. It returns true, so
 * the Handler's own handleMessage is not invoked afterward.
 */
package app.webview;

import android.os.Handler;
import android.os.Message;

import jp.alverex.android.espwebui.EleWebViewContainer;

public final class MessageHandler implements Handler.Callback {
    public final EleWebViewContainer container;

    public MessageHandler(EleWebViewContainer container) {
        this.container = container;
    }

    public final boolean handleMessage(Message message) {
        container.handleMessage(message);
        return true;
    }
}
