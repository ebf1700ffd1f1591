package callbacks;

import androidx.fragment.app.FragmentActivity;

import app.bridge.event.NoOpAction;
import app.bridge.event.OpenAppSettingsAction;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import scanner.ScannerFragment;

/**
 * The action of a button of the scanner's camera permission dialog: index 0 is Cancel, which does
 * nothing; index 1 is Settings, which opens this app's settings screen from the scanner's
 * activity.
 */
public final class PermissionDialogCallback extends Lambda<Unit> implements Function0<Unit> {
    public final int index;
    public final ScannerFragment fragment;

    public PermissionDialogCallback(int index, ScannerFragment fragment) {
        super(0);
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        if (this.index == 1) {
            FragmentActivity activity = this.fragment.getActivity();
            if (activity instanceof AppActivityBase) {
                new OpenAppSettingsAction((AppActivityBase) activity).invoke();
            }
        } else {
            NoOpAction.INSTANCE.invoke();
        }
        return Unit.INSTANCE;
    }
}
