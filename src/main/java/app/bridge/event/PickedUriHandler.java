/*
 * Callback for an activity result that carries a picked content URI. When the returned intent
 * holds a data URI, that URI goes to AppUtils.handleUri with the owning BridgeEventHandler. A
 * missing intent or missing URI, as when the picker returns nothing, cancels the pending upload
 * through AppUtils.cancelUpload.
 */
package app.bridge.event;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;

import webapp.base.sdk.app.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PickedUriHandler extends Lambda implements Function1 {
    public final BridgeEventHandler handler;

    @Override
    public Object invoke(Object o) {
        ActivityResult res = (ActivityResult) o;
        Intrinsics.checkNotNullParameter(res, "res");
        Intent data = res.getData();
        Uri uri;
        if (data == null) {
            uri = null;
        } else {
            uri = data.getData();
        }
        if (uri != null) {
            AppUtils.handleUri(this.handler, uri);
        } else {
            AppUtils.cancelUpload(this.handler);
        }
        return Unit.INSTANCE;
    }

    public PickedUriHandler(BridgeEventHandler handler) {
        super(1);
        this.handler = handler;
    }
}
