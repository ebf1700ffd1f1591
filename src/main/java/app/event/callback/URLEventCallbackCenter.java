/*
 * Process-wide singleton that gathers results from several callbacks into one package per
 * callbackId and hands their merged map to the package's trigger. generateResultCallback adds an
 * item and returns a function that reports that item's result. checkPackageCompletion seals the
 * package. A package completes once it is sealed and every item has reported. The item and package
 * changes run as tasks on one lazily started HandlerThread, and those tasks hold this object's
 * lock while touching the package map.
 */
package app.event.callback;

import android.os.Handler;
import android.os.HandlerThread;

import app.log.AppLog;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class URLEventCallbackCenter {

    public static final URLEventCallbackCenter INSTANCE;

    public static final HandlerThread handlerThread;

    public static final Lazy handler$delegate;

    /**
     * A LinkedHashMap is not thread-safe by itself, so access it only while synchronized on
     * INSTANCE.
     */
    public static final Map<String, CallbackPackage> callbackPackages;

    static {
        INSTANCE = new URLEventCallbackCenter();
        HandlerThread thread = new HandlerThread("com.example.android.URLEventCallbackCenter.HandlerThread");
        handlerThread = thread;
        handler$delegate = LazyKt.lazy(HandlerLazyHolder.INSTANCE);
        callbackPackages = new LinkedHashMap<>();
    }

    /**
     * Both shown callers run it inside a block synchronized on the center. A missing id is
     * ignored.
     */
    public final void completePackage(String callbackId) {
        CallbackPackage pkg = callbackPackages.get(callbackId);
        if (pkg == null) return;
        // Merge the results of all items and hand them to the package's trigger
        Map<String, Object> callbackResult = new LinkedHashMap<>();
        for (CallbackPackageItem item : pkg.callbacks) callbackResult.putAll(item.result);
        // This is put after the merge, so it replaces any "hash" key that an item reported.
        // Example: items {a=1} and {a=2, b=3} for id "x" give {a=2, b=3, hash=x}.
        callbackResult.put("hash", callbackId);
        String tag = pkg.eventName;
        AppLog.log("URLEventCallbackCenter", "completPackage(" + callbackId + "): " + pkg.trigger + " name=" + tag + ", result=" + callbackResult, null, false, 12);
        // The trigger runs while the caller still holds the center lock, before the package's
        // items are cleared and the package is removed.
        pkg.trigger.invoke(pkg.eventName, callbackResult);
        pkg.callbacks.clear();
        callbackPackages.remove(callbackId);
    }

    @SuppressWarnings("unchecked")
    public final Function1<Map<String, ?>, Unit> generateResultCallback(
            String callbackId,
            Function1<? super String, Unit> callback
    ) {
        Intrinsics.checkNotNullParameter(callbackId, "callbackId");
        synchronized (this) {
            // The existence check is made under the lock, but the item is added later on the
            // handler thread. AddItemTask throws if the package completes in between.
            if (callbackPackages.get(callbackId) == null) {
                AppLog.log("EventCallbackCenter", Intrinsics.stringPlus("generateResultCallback(): Ignore: no such pacakge, eventId=", callbackId), null, false, 12);
                return EmptyResultCallback.INSTANCE;
            }
        }
        // The item starts unfinished with an empty result, so a sealed package stays open until
        // this item reports.
        CallbackPackageItem item = new CallbackPackageItem(callbackId + "_" + System.nanoTime(), callbackId, false, MapsKt.emptyMap());
        Handler it = getHandler();
        // The add task is posted before the reporting function is returned, so any
        // MarkCompletionTask for this item is queued after it on the same handler.
        it.post(new AddItemTask(this, callbackId, item));
        return new Function1<Map<String, ?>, Unit>() {
            @Override
            public Unit invoke(Map<String, ?> p1) {
                Map<String, Object> result = (Map<String, Object>) p1;
                Intrinsics.checkNotNullParameter(result, "result");
                URLEventCallbackCenter INSTANCE_ = URLEventCallbackCenter.INSTANCE;
                Handler it = INSTANCE_.getHandler();
                it.post(new MarkCompletionTask(item, result, callback, callbackId));
                return Unit.INSTANCE;
            }
        };
    }

    public final Handler getHandler() {
        return (Handler) handler$delegate.getValue();
    }

    public final void checkPackageCompletion(String callbackId) {
        Intrinsics.checkNotNullParameter(callbackId, "callbackId");
        Handler it = getHandler();
        it.post(new FinishPackageTask(this, callbackId));
    }
}
