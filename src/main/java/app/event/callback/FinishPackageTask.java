/*
 * Runs after checkPackageCompletion posts it to the center's handler. Under the center lock it
 * seals the package for callbackId, then completes the package at once if every item already has a
 * result. An unknown id, such as one already completed, is ignored.
 */
package app.event.callback;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class FinishPackageTask implements Runnable {

    public final URLEventCallbackCenter center;

    public final String callbackId;

    public FinishPackageTask(URLEventCallbackCenter center, String callbackId) {
        this.center = center;
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        URLEventCallbackCenter center = this.center;
        String callbackId = this.callbackId;
        Intrinsics.checkNotNullParameter(center, "this$0");
        Intrinsics.checkNotNullParameter(callbackId, "$callbackId");
        synchronized (center) {
            Map<String, CallbackPackage> callbackPackages = URLEventCallbackCenter.callbackPackages;
            if (callbackPackages.get(callbackId) != null) {
                CallbackPackage callbackPackage = callbackPackages.get(callbackId);
                Intrinsics.checkNotNull(callbackPackage);
                // No more items join a sealed package
                callbackPackage.isSealed = true;
                CallbackPackage callbackPackage2 = callbackPackages.get(callbackId);
                Intrinsics.checkNotNull(callbackPackage2);
                // An empty package has no unfinished item, so it completes here with a result map
                // that holds only the "hash" entry.
                CallbackPackageItem unfinished = null;
                for (CallbackPackageItem candidate : callbackPackage2.callbacks) {
                    if (!candidate.isFinished) {
                        unfinished = candidate;
                        break;
                    }
                }
                if (unfinished == null) {
                    URLEventCallbackCenter.INSTANCE.completePackage(callbackId);
                }
            }
        }
    }
}
