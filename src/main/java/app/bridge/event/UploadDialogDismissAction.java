package app.bridge.event;

import java.util.Objects;

import app.guide.fragment.UploadDialog;
import e.l.b.DialogFragment;
import e.l.b.Fragment;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import k.Unit;
import k.l.b.Function0;
import k.l.c.Intrinsics;
import k.l.c.Lambda;

public final class UploadDialogDismissAction extends Lambda implements Function0 {
    public UploadDialogDismissAction(BridgeEventHandler owner) {
        super(0);
        this.owner = owner;
    }

    public final BridgeEventHandler owner;

    /**
     * Looks up the fragment stored under the activity's dialogFragmentTag and acts only on a
     * DialogFragment.
     */
    @Override
    public Object invoke() {
        AppActivityBase activity = owner.getActivity();
        Objects.requireNonNull(activity);
        DialogFragment dialogFragment = null;
        Fragment fragment = activity.q().I(activity.dialogFragmentTag);
        if (fragment instanceof DialogFragment) {
            dialogFragment = (DialogFragment) fragment;
        }

        if (dialogFragment != null) {
            DialogFragment dialogAndType = dialogFragment;
            Intrinsics.e(dialogAndType, "dialog");
            // Another dialog under the same tag is left untouched. Only an UploadDialog is acted
            // on.
            if (Boolean.valueOf(dialogFragment instanceof UploadDialog)) {
                dialogFragment.M0(false, false);
            }
        }
        return Unit.INSTANCE;
    }
}
