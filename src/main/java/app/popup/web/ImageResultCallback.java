/*
 * Turns a loaded Bitmap into a Drawable for the tab's callback. A null bitmap makes it fall back
 * to AppUtils.loadDrawable with the same image string and context.
 */
package app.popup.web;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import webapp.base.sdk.app.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImageResultCallback extends Lambda implements Function1 {
    public final BottomBarFragment fragment;
    public final String imageUrl;
    public final Context context;
    public final Function1<Drawable, Unit> resultCallback;

    @SuppressWarnings("unchecked")
    public ImageResultCallback(Function1<? super Drawable, Unit> resultCallback, BottomBarFragment fragment, String imageUrl, Context context) {
        super(1);
        // Unchecked cast that narrows the wildcard type so the callback can be stored and called
        // with a Drawable.
        this.resultCallback = (Function1<Drawable, Unit>) resultCallback;
        this.fragment = fragment;
        this.imageUrl = imageUrl;
        this.context = context;
    }

    public final void invoke(Bitmap bitmap) {
        if (bitmap != null) {
            // Wrapped with the fragment's resources so the drawable uses the display density.
            this.resultCallback.invoke(new BitmapDrawable(this.fragment.getResources(), bitmap));
        } else {
            Resources resources = this.fragment.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "resources");
            Drawable d = AppUtils.loadDrawable(resources, this.imageUrl, this.context);
            this.resultCallback.invoke(d);
        }

    }

    @Override
    public Object invoke(Object p1) {
        // Generic Function1 entry point; it casts the argument to Bitmap and always returns Unit.
        invoke((Bitmap)p1);
        return Unit.INSTANCE;
    }

}
