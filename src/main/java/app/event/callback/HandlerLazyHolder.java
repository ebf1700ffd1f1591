/*
 * Lazy initializer behind URLEventCallbackCenter.getHandler. It starts the shared HandlerThread if
 * it is not yet alive and returns a Handler on its looper, so every task the center posts runs on
 * that one thread in posting order.
 */
package app.event.callback;

import android.os.Handler;
import android.os.HandlerThread;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HandlerLazyHolder extends Lambda<Handler> implements Function0<Handler> {

    public static final HandlerLazyHolder INSTANCE = new HandlerLazyHolder();

    public HandlerLazyHolder() {
        super(0);
    }

    @Override
    public final Handler invoke() {
        HandlerThread handlerThread = URLEventCallbackCenter.handlerThread;
        if (!handlerThread.isAlive()) {
            handlerThread.start();
        }
        return new Handler(handlerThread.getLooper());
    }
}
