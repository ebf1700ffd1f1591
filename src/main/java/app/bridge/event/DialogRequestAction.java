/*
 * Deferred action that shows a prepared ActionDialogFragment on the given activity through
 * showDialogFragment when invoked, returning Unit; both references are captured at construction
 * and never reassigned.
 */
package app.bridge.event;

import app.ui.dialog.ActionDialogFragment;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DialogRequestAction extends Lambda<Unit> implements Function0<Unit> {
    public final AppActivityBase activity;
    public final ActionDialogFragment dialog;

    @Override
    public Unit invoke() {
        activity.showDialogFragment(dialog);
        return Unit.INSTANCE;
    }

    public DialogRequestAction(AppActivityBase activity, ActionDialogFragment dialog) {
        super(0);
        this.activity = activity;
        this.dialog = dialog;
    }
}
