/*
 * Finishes an image crop and uploads the result. invoke reads the crop library's result from the
 * returned intent. When that result holds a content URI and the owning handler has a pending
 * upload, it decodes the image downsampled to the upload's maxDimen, JPEG-encodes it and posts it
 * as a multipart request on HttpClient's executor. The reply flows back through
 * UploadHttpResultHandler, UploadResponseHandler and UploadResultHandler. A failed decode calls
 * UploadResultHandler directly with an empty map, and a missing crop URI cancels the upload.
 */
package app.bridge.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;

import webapp.base.sdk.app.AppUtils;
import app.log.AppLog;
import app.network.HttpClient;
import app.network.RequestTask;
import app.ui.actions.ImageUploadingInfo;

import com.canhub.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.jalvovia.body.FormPart;
import net.jalvovia.body.RequestBody.MultipartBody;

public final class CropResultHandler extends Lambda implements Function1 {
    public final BridgeEventHandler handler;

    @Override
    public Object invoke(Object o) {
        ActivityResult res = (ActivityResult) o;
        Intrinsics.checkNotNullParameter(res, "res");
        Intent data = res.getData();
        Uri uri = null;
        Parcelable parcelableExtra;
        if (data != null) {
            parcelableExtra = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        } else {
            parcelableExtra = null;
        }
        // Anything other than a CropImage.ActivityResult under that extra key, including a missing
        // intent, counts as no result.
        CropImage.ActivityResult cropResult = (CropImage.ActivityResult) (!(parcelableExtra instanceof CropImage.ActivityResult)
                ? null : parcelableExtra);
        if (cropResult != null) {
            Uri croppedUri = cropResult.getUriContent();
            if (croppedUri != null) {
                BridgeEventHandler owner = this.handler;
                ImageUploadingInfo info = owner.getPendingUpload();
                if (info != null) {
                    UploadResultHandler resultHandler = new UploadResultHandler(info, owner);
                    int maxDimen = info.maxDimen;
                    Context context = owner.getActivity();
                    Intrinsics.checkNotNullParameter(croppedUri, "uri");
                    Intrinsics.checkNotNullParameter(context, "context");
                    Bitmap bitmap = null;
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the image size, so a second stream has to be
                        // opened for the real decode.
                        options.inJustDecodeBounds = true;
                        try (InputStream boundsStream = context.getContentResolver().openInputStream(croppedUri)) {
                            BitmapFactory.decodeStream(boundsStream, null, options);
                        }
                        // Example: a 4000x3000 image with maxDimen 1024 gives 4000/1024 = 3, which
                        // BitmapFactory rounds down to the power of two 2. A 1500 px image gives
                        // 1, raised to the minimum of 2. A maxDimen below 1 disables downsampling.
                        int max = Math.max(options.outWidth, options.outHeight);
                        // Downsample only when the image exceeds the allowed dimension
                        options.inSampleSize = (1 <= maxDimen && maxDimen < max) ? Math.max(max / maxDimen, 2) : 1;
                        options.inJustDecodeBounds = false;
                        // Dithering is requested only on API 23 and lower.
                        if (Build.VERSION.SDK_INT <= 23) {
                            options.inDither = true;
                        }
                        try (InputStream imageStream = context.getContentResolver().openInputStream(croppedUri)) {
                            bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                        }
                    } catch (IOException e) {
                    }
                    // An IOException from either stream leaves bitmap null, which is logged as a
                    // null size and reported through the empty-map branch below.
                    String logTag = owner.logTag;
                    Intrinsics.checkNotNullExpressionValue(logTag, "logTag");
                    AppLog.log(logTag,
                            Intrinsics.stringPlus("finishCroppingImage(): imageSize=",
                                    bitmap == null ? null : Integer.valueOf(bitmap.getByteCount())), null, false, 12);
                    if (bitmap == null) {
                        resultHandler.invoke(MapsKt.emptyMap());
                    } else {
                        String imageUriString = croppedUri.toString();
                        Intrinsics.checkNotNullExpressionValue(imageUriString, "imageUri.toString()");
                        // The multipart file name is 'selected_image_' plus the AppLog.urlEncode
                        // result of the content URI string.
                        String imageName = Intrinsics.stringPlus("selected_image_", AppLog.urlEncode(imageUriString));
                        String url = info.url;
                        UploadResponseHandler responseHandler = new UploadResponseHandler(owner, resultHandler);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Quality 100 JPEG is produced from the decoded, possibly downsampled
                        // bitmap rather than from the original file bytes.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] bytes = stream.toByteArray();
                        Intrinsics.checkNotNullExpressionValue(bytes, "outputStream.toByteArray()");
                        List parts = CollectionsKt.listOf(new FormPart("file", imageName, bytes, "image/jpeg"));
                        String details = "url=" + url + ", imageName=" + imageName + ", image.dimen=" + bitmap.getWidth()
                                + "x" + bitmap.getHeight();
                        String uploadLogTag = owner.logTag;
                        Intrinsics.checkNotNullExpressionValue(uploadLogTag, "logTag");
                        AppLog.log(uploadLogTag, Intrinsics.stringPlus("uploadImage(): ", details), null, false, 12);
                        HttpClient httpClient = HttpClient.INSTANCE;
                        MultipartBody body = new MultipartBody(parts);
                        UploadHttpResultHandler uploadCallback = new UploadHttpResultHandler(owner, responseHandler);
                        Map headerFields = MapsKt.emptyMap();
                        Intrinsics.checkNotNullParameter(url, "url");
                        Intrinsics.checkNotNullParameter(headerFields, "headerFields");
                        Intrinsics.checkNotNullParameter(body, "contentType");
                        Intrinsics.checkNotNullParameter(uploadCallback, "resultHandler");
                        // Both 30000 arguments and the empty header map go unchanged to
                        // RequestTask. The request runs on the executor, so invoke returns before
                        // the upload finishes.
                        RequestTask task = new RequestTask(url, headerFields, body, 30000, 30000, uploadCallback);
                        httpClient.getExecutor().execute(task);
                    }
                }
                // This is set even when no upload is pending. In that case neither an upload
                // nor cancelUpload happens.
                uri = croppedUri;
            }
        }
        // Reached with a null uri when there is no intent, no crop result or no content URI.
        if (uri == null) {
            AppUtils.cancelUpload(this.handler);
        }
        return Unit.INSTANCE;
    }

    public CropResultHandler(BridgeEventHandler handler) {
        super(1);
        this.handler = handler;
    }
}
