package app.web.callback;

import androidx.activity.result.ActivityResultCallback;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.Unit;

/**
 * Hands the result of takePictureLauncher to the oldest waiting TakePictureContract.
 */
public final class BooleanResultListener implements ActivityResultCallback<Boolean> {
    public final AppActivityBase activity;

    public BooleanResultListener(AppActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean result) {
        TakePictureContract[] target = new TakePictureContract[1];
        activity.invokeContractCallback(contract -> {
            if (target[0] == null && contract instanceof TakePictureContract && !contract.multiple) {
                contract.multiple = true;
                target[0] = (TakePictureContract) contract;
            }
            return Unit.INSTANCE;
        });
        // Called after the contract left the list, so the callback may launch the next one.
        if (target[0] != null) {
            target[0].callback.invoke(result);
        }
    }
}
