/*
 * Forwards each ActivityResult unchanged to ResultContract.deliver, naming the activity and
 * IntentResultContract.class. The activity is fixed at construction.
 */
package app.web.callback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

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
        // The class argument selects which kind of waiting contract receives the result.
        ResultContract.deliver(activity, IntentResultContract.class, result);
    }
}
