/*
 * Loads the image for one tab state and hands a Drawable to the callback it is invoked with. A
 * string that is a valid URL is taken from ResourceManager.bitmapCache when present, or otherwise
 * downloaded by a coroutine on ResourceManager.scope into the app-private "DownloadableImages"
 * directory. Either way the bitmap goes through ImageResultCallback. Any other string is loaded at
 * once through AppUtils.loadDrawable.
 */
package app.popup.web;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;

import webapp.base.sdk.app.AppUtils;

import app.cache.LoadDownloadableImageCoroutine;
import app.cache.ResourceManager;
import app.log.AppLog;

import java.io.File;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ImageLoadAction extends Lambda implements Function1 {
    public final BottomBarFragment fragment;
    public final String url;

    public ImageLoadAction(BottomBarFragment fragment, String url) {
        super(1);
        this.fragment = fragment;
        this.url = url;
    }


    @Override
    public Object invoke(Object o) {

        // The single argument is the callback that receives the Drawable.
        Function1 resultNotifier = (Function1) o;

        Context context = this.fragment.getContext();
        // When getContext() returns null nothing is loaded, and the callback is never called.
        if (context != null) {
            if (URLUtil.isValidUrl(this.url)) {


                ImageResultCallback resultHandler = new ImageResultCallback(resultNotifier, this.fragment, this.url, context);
                Intrinsics.checkNotNullParameter(this.url, "url");
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(resultHandler, "resultHandler");


                Map bitmapCache = ResourceManager.bitmapCache;

                // The cache is keyed by the URL-encoded URL, not the raw string.
                if (bitmapCache.get(AppLog.urlEncode(this.url)) != null) {
                    Bitmap bitmap = (Bitmap) bitmapCache.get(AppLog.urlEncode(this.url));
                    resultHandler.invoke(bitmap);

                } else {
                    Ref.ObjectRef<Bitmap> holder = new Ref.ObjectRef<>();
                    // Context.getDir creates the directory when it does not exist yet.
                    File cacheDir = context.getDir("DownloadableImages", Context.MODE_PRIVATE);


                    // The load finishes later on the coroutine, so invoke returns before the
                    // callback runs on this path.
                    BuildersKt.launch(ResourceManager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new LoadDownloadableImageCoroutine(holder, cacheDir, resultHandler, this.url, context, null)
                    );


                }


            } else {

                // Non-URL strings go straight to AppUtils.loadDrawable, and the callback runs
                // before invoke returns.
                Resources resources = this.fragment.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "resources");
                Drawable draw = AppUtils.loadDrawable(resources, this.url, context);
                resultNotifier.invoke(draw);
            }
        }


        return Unit.INSTANCE;
    }


}
