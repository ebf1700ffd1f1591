/*
 * Handles a choice in the image upload picker dialog. Whatever item is picked, it first records
 * the target URL, size limit and result notifier as the owner's pending upload, and only then
 * starts the chosen flow. UploadDismissListener later reads a set pending upload as proof that a
 * choice was made, so the order matters.
 */
package app.bridge.event;

import android.content.DialogInterface;

import app.ui.actions.ImageUploadingInfo;
import webapp.base.sdk.app.AppUtils;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UploadClickListener implements DialogInterface.OnClickListener {
    public UploadClickListener(BridgeEventHandler owner, String uploadingUrl, int maxDimen, Function1 resultNotifier, AppActivityBase context) {
        this.owner = owner;
        this.uploadingUrl = uploadingUrl;
        this.maxDimen = maxDimen;
        this.resultNotifier = resultNotifier;
        this.context = context;
    }

    public final BridgeEventHandler owner;
    public final String uploadingUrl;
    public final int maxDimen;
    public final Function1 resultNotifier;
    public final AppActivityBase context;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BridgeEventHandler owner = this.owner;
        String uploadingUrl = this.uploadingUrl;
        int maxDimen = this.maxDimen;
        Function1 resultNotifier = this.resultNotifier;
        AppActivityBase context = this.context;
        Intrinsics.checkNotNullParameter(owner, "$this_handleUploadImageEvent");
        Intrinsics.checkNotNullParameter(uploadingUrl, "$uploadingUrl");
        Intrinsics.checkNotNullParameter(resultNotifier, "$resultNotifier");
        Intrinsics.checkNotNullParameter(context, "$context");
        // This is recorded before any flow starts and for any index, so even an unknown choice
        // counts as made when the dialog closes.
        owner.setPendingUpload(new ImageUploadingInfo(uploadingUrl, maxDimen, null, resultNotifier));
        // Index 0 calls AppUtils.startImageUpload with the owner only. Index 1 calls
        // startImageUploadFromActivity with the activity as well. Any other index starts nothing.
        if (which != 0) {
            if (which == 1) {
                AppUtils.startImageUploadFromActivity(owner, context);
                return;
            }
            return;
        }
        AppUtils.startImageUpload(owner);
    }
}
