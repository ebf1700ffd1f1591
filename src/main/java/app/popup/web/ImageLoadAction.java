package app.popup.web;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;

import app.AppUtils;

import app.cache.LoadDownloadableImageCoroutine;
import app.cache.ResourceManager;
import app.log.AppLog;

import java.io.File;
import java.util.Map;

import k.Unit;
import k.l.b.Function1;
import k.l.c.Intrinsics;
import k.l.c.Lambda;

/**
 * Loads one tab icon. The argument is the Function1 that receives the resulting Drawable.
 */
public final class ImageLoadAction extends Lambda implements Function1 {
    public final BottomBarFragment fragment;
    public final String url;

    public ImageLoadAction(BottomBarFragment fragment, String url) {
        super(1);
        this.fragment = fragment;
        this.url = url;
    }


    @Override
    public Object f(Object o) {

        Function1 resultNotifier = (Function1) o;

        Context context = this.fragment.r();
        // When r() returns null nothing is loaded, and the callback is never called.
        if (context != null) {
            // Valid URLs go through the bitmap cache or a download; any other value is passed to
            // AppUtils.loadDrawable as is.
            if (URLUtil.isValidUrl(this.url)) {


                ResourceManager resourceManager = ResourceManager.INSTANCE;

                String s = this.url;
                ImageResultCallback resultHandler = new ImageResultCallback(resultNotifier, this.fragment, this.url, context);
                Intrinsics.e(s, "url");
                Intrinsics.e(context, "context");
                Intrinsics.e(resultHandler, "resultHandler");


                Map cache1 = ResourceManager.bitmapCache;

                // The cache key is the URL-encoded URL. A hit is delivered on the calling thread
                // before this method returns; a miss launches a coroutine given the app-private
                // "DownloadableImages" directory.
                if (cache1.get(AppLog.urlEncode(s)) != null) {
                    Bitmap res_ = (Bitmap) cache1.get(AppLog.urlEncode(s));
                    resultHandler.f(res_);

                } else {
                    k.l.c.s holder = new k.l.c.s();
                    File cacheDir = context.getDir("DownloadableImages", Context.MODE_PRIVATE);


                    AppUtils.launchCoroutine(ResourceManager.scope, null, null,
                            new LoadDownloadableImageCoroutine(holder, cacheDir, resultHandler, s, context, null), 3, null
                    );


                }


            } else {

                Resources resources = this.fragment.getResources();
                Intrinsics.d(resources, "resources");
                Drawable draw = AppUtils.loadDrawable(resources, this.url, context);
                resultNotifier.f(draw);
            }
        }


        return Unit.a;
    }


}
