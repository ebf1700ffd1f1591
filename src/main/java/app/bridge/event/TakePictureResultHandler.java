/*
 * Callback for a picture-taking result that reports only success or failure as a Boolean. On true
 * it passes the file URI given at construction to AppUtils.handleUri; on false it cancels the
 * pending upload.
 */
package app.bridge.event;

import android.net.Uri;

import webapp.base.sdk.app.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TakePictureResultHandler extends Lambda implements Function1 {
    public final BridgeEventHandler handler;
    public final Uri tempFileUri;

    @Override
    public Object invoke(Object o) {
        // The cast unboxes the result, so a null value would throw NullPointerException here.
        if ((Boolean) o) {
            BridgeEventHandler owner = this.handler;
            Uri uri = this.tempFileUri;
            Intrinsics.checkNotNullExpressionValue(uri, "tempFileUri");
            AppUtils.handleUri(owner, uri);
        } else {
            AppUtils.cancelUpload(this.handler);
        }
        return Unit.INSTANCE;
    }

    public TakePictureResultHandler(BridgeEventHandler handler, Uri tempFileUri) {
        super(1);
        this.handler = handler;
        this.tempFileUri = tempFileUri;
    }
}
