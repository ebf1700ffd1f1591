package app.bridge.event;

import android.content.DialogInterface;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UploadDismissListener implements DialogInterface.OnDismissListener {
    public UploadDismissListener(BridgeEventHandler owner, Function1 resultNotifier) {
        this.owner = owner;
        this.resultNotifier = resultNotifier;
    }

    public final BridgeEventHandler owner;
    public final Function1 resultNotifier;

    /**
     * UploadClickListener sets owner.pendingUpload when an item is picked. A null one therefore
     * means the dialog closed without a choice, and the caller still gets an empty-map result.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        BridgeEventHandler owner = this.owner;
        Function1 resultNotifier = this.resultNotifier;
        Intrinsics.checkNotNullParameter(owner, "$this_handleUploadImageEvent");
        Intrinsics.checkNotNullParameter(resultNotifier, "$resultNotifier");
        if (owner.getPendingUpload() == null) {
            resultNotifier.invoke(MapsKt.emptyMap());
        }
    }
}
