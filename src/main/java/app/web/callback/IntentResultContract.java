package app.web.callback;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Starts the input Intent for a result (a picker or the crop screen).
 */
public final class IntentResultContract extends ResultContract<Intent, ActivityResult> {
    public IntentResultContract(Intent input, Function1<? super ActivityResult, Unit> callback) {
        super(input, callback);
    }
}
