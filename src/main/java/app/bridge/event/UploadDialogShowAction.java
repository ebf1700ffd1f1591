/*
 * Holds a prepared UploadDialog and, when invoked, asks the owner's activity to show it.
 * UploadDialogDismissAction is the counterpart that closes it.
 */
package app.bridge.event;

import app.guide.fragment.UploadDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UploadDialogShowAction extends Lambda implements Function0 {
    public UploadDialogShowAction(BridgeEventHandler owner, UploadDialog dialog) {
        super(0);
        this.owner = owner;
        this.dialog = dialog;
    }

    public final BridgeEventHandler owner;
    public final UploadDialog dialog;

    @Override
    public Object invoke() {
        owner.getActivity().showDialogFragment(dialog);
        return Unit.INSTANCE;
    }
}
