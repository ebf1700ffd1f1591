package app.web.callback;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Takes a picture into the temporary file that the input Uri names; the callback gets whether the
 * picture was saved.
 */
public final class TakePictureContract extends ResultContract<Uri, Boolean> {
    public TakePictureContract(Uri input, Function1<? super Boolean, Unit> callback) {
        super(input, callback);
    }
}
