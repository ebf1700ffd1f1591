/*
 * Records one item's result on the center's handler after the function returned by
 * generateResultCallback posts this task. Under the center lock it finds the item by id in its
 * package and marks it finished with the result. If the package is already sealed and no item is
 * still pending, it completes the package. The optional callback then receives callbackId outside
 * the lock. AddItemTask for the same item was posted earlier to the same handler, so the item is
 * already in the list unless the package was completed in between.
 */
package app.event.callback;

import app.router.dispatch.RouterConfig;
import app.log.AppLog;

import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MarkCompletionTask implements Runnable {

    public final CallbackPackageItem item;

    public final Map<String, ?> result;

    public final Function1<? super String, Unit> callback;

    public final String callbackId;

    public MarkCompletionTask(CallbackPackageItem item, Map<String, ?> result, Function1<? super String, Unit> callback, String callbackId) {
        this.item = item;
        this.result = result;
        this.callback = callback;
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        CallbackPackageItem item = this.item;
        Map<String, ?> result = this.result;
        Function1<? super String, Unit> callback = this.callback;
        String callbackId = this.callbackId;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(result, "$result");
        Intrinsics.checkNotNullParameter(callbackId, "$callbackId");
        URLEventCallbackCenter center = URLEventCallbackCenter.INSTANCE;
        synchronized (center) {
            Map<String, CallbackPackage> callbackPackages = URLEventCallbackCenter.callbackPackages;
            // If the package was already completed and removed, nothing is recorded here, but the
            // callback below still runs.
            if (callbackPackages.get(item.callbackId) != null) {
                String id = item.callbackId;
                CallbackPackage callbackPackage = callbackPackages.get(id);
                Intrinsics.checkNotNull(callbackPackage);
                // Position of this item in its package, or -1 if it is not there
                Iterator<CallbackPackageItem> it = callbackPackage.callbacks.iterator();
                // Example: with items [a, b, c] and this item b, the loop stops with i = 1; if
                // nothing matches, it ends with i = -1.
                int i = 0;
                while (true) {
                    if (!it.hasNext()) {
                        i = -1;
                        break;
                    }
                    if (Intrinsics.areEqual(it.next().id, item.id)) {
                        break;
                    }
                    i++;
                }
                AppLog.log("URLEventCallbackCenter", Intrinsics.stringPlus("markCompletion(): found callback index: ", i), null, false, 12);
                if (i != -1) {
                    CallbackPackage callbackPackage2 = callbackPackages.get(id);
                    Intrinsics.checkNotNull(callbackPackage2);
                    // A second report for the same item throws when RouterConfig.enabled is set;
                    // otherwise it is only logged and the first result is kept.
                    if (callbackPackage2.callbacks.get(i).isFinished) {
                        if (RouterConfig.enabled) {
                            throw new IllegalStateException("callback " + item.id + " is marked several times.");
                        }
                        AppLog.log("URLEventCallbackCenter", Intrinsics.stringPlus("markCompletion(): callback: ", Integer.valueOf(i)) + " has already finished.", null, false, 12);
                    } else {
                        AppLog.log("URLEventCallbackCenter", "markCompletion(): finish callback " + i + " of " + id + " result=" + result, null, false, 12);
                        CallbackPackage callbackPackage3 = callbackPackages.get(id);
                        Intrinsics.checkNotNull(callbackPackage3);
                        CallbackPackageItem finishedItem = callbackPackage3.callbacks.get(i);
                        Intrinsics.checkNotNullParameter(result, "result");
                        finishedItem.isFinished = true;
                        finishedItem.result = result;
                        CallbackPackage callbackPackage4 = callbackPackages.get(id);
                        Intrinsics.checkNotNull(callbackPackage4);
                        // An unsealed package is not completed here even when all its items are
                        // finished; FinishPackageTask checks again when it seals the package.
                        if (callbackPackage4.isSealed) {
                            CallbackPackage callbackPackage5 = callbackPackages.get(id);
                            Intrinsics.checkNotNull(callbackPackage5);
                            // A sealed package completes once none of its items is still pending
                            CallbackPackageItem unfinished = null;
                            for (CallbackPackageItem candidate : callbackPackage5.callbacks) {
                                if (!candidate.isFinished) {
                                    unfinished = candidate;
                                    break;
                                }
                            }
                            if (unfinished == null) {
                                AppLog.log("URLEventCallbackCenter", Intrinsics.stringPlus("markCompletion(): now complete package ", id), null, false, 12);
                                center.completePackage(id);
                            }
                        }
                    }
                }
            }
        }
        // This runs after the synchronized block ends, so the callback never runs while the center
        // lock is held. It runs even when no item was marked.
        if (callback != null) {
            callback.invoke(callbackId);
        }
    }
}
