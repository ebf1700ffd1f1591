package app.bridge.event;

import app.ui.dialog.ActionDialogFragment;
import k.Unit;
import k.l.b.Function0;
import k.l.c.Lambda;

public final class UploadItemShowAction extends Lambda implements Function0 {
    public UploadItemShowAction(BridgeEventHandler owner, ActionDialogFragment item) {
        super(0);
        this.owner = owner;
        this.item = item;
    }

    public final BridgeEventHandler owner;
    public final ActionDialogFragment item;

    /**
     * Shows the item through the owner's activity. getActivity() must be non-null when this runs.
     */
    @Override
    public Object invoke() {
        owner.getActivity().showDialogFragment(item);
        return Unit.INSTANCE;
    }
}
