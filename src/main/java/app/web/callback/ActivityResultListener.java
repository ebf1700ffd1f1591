package app.web.callback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.Unit;

/**
 * Hands the result of startActivityLauncher to the oldest waiting IntentResultContract.
 */
public final class ActivityResultListener implements ActivityResultCallback<ActivityResult> {
    public final AppActivityBase activity;

    public ActivityResultListener(AppActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        IntentResultContract[] target = new IntentResultContract[1];
        activity.invokeContractCallback(contract -> {
            if (target[0] == null && contract instanceof IntentResultContract && !contract.multiple) {
                contract.multiple = true;
                target[0] = (IntentResultContract) contract;
            }
            return Unit.INSTANCE;
        });
        // Called after the contract left the list, so the callback may launch the next one.
        if (target[0] != null) {
            target[0].callback.invoke(result);
        }
    }
}
