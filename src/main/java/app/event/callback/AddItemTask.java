package app.event.callback;

import kotlin.jvm.internal.Intrinsics;

/**
 * Appends an item to its package on the handler thread. The package must still exist: checkNotNull
 * throws if it was completed after generateResultCallback checked for it.
 */
public final class AddItemTask implements Runnable {

    public final URLEventCallbackCenter center;

    public final String callbackId;

    public final CallbackPackageItem item;

    public AddItemTask(URLEventCallbackCenter center, String callbackId, CallbackPackageItem item) {
        this.center = center;
        this.callbackId = callbackId;
        this.item = item;
    }

    @Override
    public final void run() {
        URLEventCallbackCenter center = this.center;
        String callbackId = this.callbackId;
        CallbackPackageItem item = this.item;
        Intrinsics.checkNotNullParameter(center, "this$0");
        Intrinsics.checkNotNullParameter(callbackId, "$callbackId");
        Intrinsics.checkNotNullParameter(item, "$item");
        synchronized (center) {
            CallbackPackage callbackPackage = URLEventCallbackCenter.callbackPackages.get(callbackId);
            Intrinsics.checkNotNull(callbackPackage);
            callbackPackage.callbacks.add(item);
        }
    }
}
