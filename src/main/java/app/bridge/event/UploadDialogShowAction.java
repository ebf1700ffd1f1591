package app.bridge.event;

import app.guide.fragment.UploadDialog;
import k.Unit;
import k.l.b.Function0;
import k.l.c.Lambda;

public final class UploadDialogShowAction extends Lambda implements Function0 {
    public UploadDialogShowAction(BridgeEventHandler owner, UploadDialog dialog) {
        super(0);
        this.owner = owner;
        this.dialog = dialog;
    }

    public final BridgeEventHandler owner;
    public final UploadDialog dialog;

    /**
     * Shows the dialog through the owner's activity. getActivity() must be non-null when this
     * runs.
     */
    @Override
    public Object invoke() {
        owner.getActivity().showDialogFragment(dialog);
        return Unit.INSTANCE;
    }
}
