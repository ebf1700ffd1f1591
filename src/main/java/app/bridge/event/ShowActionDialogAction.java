/*
 * Wraps a prepared action dialog fragment in a no-argument function that, when invoked, asks the
 * owner's activity to show it.
 */
package app.bridge.event;

import app.ui.dialog.ActionDialogFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowActionDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public ShowActionDialogAction(BridgeEventHandler owner, ActionDialogFragment item) {
        super(0);
        this.owner = owner;
        this.item = item;
    }

    public final BridgeEventHandler owner;
    public final ActionDialogFragment item;

    @Override
    public Unit invoke() {
        // The fragment is built by the caller, and this action only hands it to the activity.
        owner.getActivity().showDialogFragment(item);
        return Unit.INSTANCE;
    }
}
