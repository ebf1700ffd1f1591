/*
 * Forwards the launcher's Boolean result unchanged to ResultContract.deliver, naming the activity
 * and TakePictureContract.class. It keeps no state beyond the activity.
 */
package app.web.callback;

import androidx.activity.result.ActivityResultCallback;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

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
        ResultContract.deliver(activity, TakePictureContract.class, result);
    }
}
