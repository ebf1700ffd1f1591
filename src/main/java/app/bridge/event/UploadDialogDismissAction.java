/*
 * Closes the upload dialog if it is the one now shown. It looks up the fragment registered under
 * the activity's dialog fragment tag and dismisses it only when that fragment is an UploadDialog.
 */
package app.bridge.event;

import java.util.Objects;

import app.guide.fragment.UploadDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UploadDialogDismissAction extends Lambda implements Function0 {
    public UploadDialogDismissAction(BridgeEventHandler owner) {
        super(0);
        this.owner = owner;
    }

    public final BridgeEventHandler owner;

    @Override
    public Object invoke() {
        AppActivityBase activity = owner.getActivity();
        Objects.requireNonNull(activity);
        DialogFragment dialogFragment = null;
        // Only the fragment under dialogFragmentTag is checked, so an upload dialog shown under
        // another tag is left open.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(activity.dialogFragmentTag);
        if (fragment instanceof DialogFragment) {
            dialogFragment = (DialogFragment) fragment;
        }

        if (dialogFragment != null) {
            Intrinsics.checkNotNullParameter(dialogFragment, "dialog");
            // Any other kind of dialog under the same tag is left showing.
            if (dialogFragment instanceof UploadDialog) {
                dialogFragment.dismiss();
            }
        }
        return Unit.INSTANCE;
    }
}
