/*
 * Starts ResourceManager's handler thread and returns a Handler bound to its looper; a thread can
 * be started only once, so this must run only through the lazy handler.
 */
package app.cache;

import android.os.Handler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * handlerThreadを開始して、そのLooperで動作するHandlerを生成する。
 */
public final class HandlerFactory extends Lambda implements Function0 {
    public static final HandlerFactory INSTANCE = new HandlerFactory();

    @Override
    public Object invoke() {
        ResourceManager.handlerThread.start();
        return new Handler(ResourceManager.handlerThread.getLooper());
    }

    public HandlerFactory() {
        super(0);
    }
}
