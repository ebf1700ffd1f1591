/*
 * Finds a bitmap for a URL and hands it to callback. It first decodes the file in cacheDir that is
 * named by the URL-encoded address. Only when that gives nothing does it call
 * ResourceManager.downloadImage. The outcome goes into the shared result ref and to callback, and
 * is null when both fail. invoke builds a fresh copy through create and runs its body at once on
 * the calling thread, because the body never suspends.
 */
package app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.log.AppLog;

import java.io.File;
import java.io.FileInputStream;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

/**
 * キャッシュ済みの画像を読み込み、なければダウンロードしてコールバックに渡すコルーチン。
 */
@DebugMetadata(c = "jp.alverex.android.espwebappbase.util.ResourceManager$loadDownloadableImage$1", f = "ResourceManager.kt", l = {}, m = "invokeSuspend")
public final class LoadDownloadableImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public LoadDownloadableImageCoroutine(Ref.ObjectRef<Bitmap> objectRef, File file, Function1<? super Bitmap, Unit> function1, String str, Context context, Continuation<? super LoadDownloadableImageCoroutine> continuation) {
        super(2, (Continuation) continuation);
        result = objectRef;
        cacheDir = file;
        callback = (Function1<Bitmap, Unit>) function1;
        url = str;
        this.context = context;
    }

    public final Ref.ObjectRef<Bitmap> result;
    public final File         cacheDir;
    public final Function1<Bitmap, Unit> callback;
    public final String       url;
    public final Context        context;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        LoadDownloadableImageCoroutine loadDownloadableImageCoroutine = new LoadDownloadableImageCoroutine(result, cacheDir, callback, url, context, (Continuation) continuation);
        loadDownloadableImageCoroutine.scope = obj;
        return (Continuation<Unit>) (Continuation) loadDownloadableImageCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Works on a fresh copy so each launch keeps its own scope; the result ref is still shared
        // between copies.
        LoadDownloadableImageCoroutine coroutine = (LoadDownloadableImageCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        final Ref.ObjectRef<Bitmap> objectRef = result;
        File file = cacheDir;
        Bitmap bitmap;
        // Without a cache directory the disk lookup is skipped and the image is always downloaded.
        if (file != null) {
            final String str = url;
            Object cached;
            try {
                // Uses the same name that downloadImage gives the PNG it writes, so a saved image
                // is found when both point at one directory.
                FileInputStream stream = new FileInputStream(new File(file, AppLog.urlEncode(str)));
                Throwable cause = null;
                try {
                    // decodeStream returns null for undecodable data, which is not a failure, so
                    // that case reaches the download without logging.
                    cached = BitmapFactory.decodeStream(stream);
                } catch (Throwable e) {
                    cause = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(stream, cause);
                }
            } catch (Throwable e) {
                // A missing or unreadable file ends here; it is logged below and then treated as
                // no cached image.
                cached = ResultKt.createFailure(e);
            }
            if (cached instanceof Result.Failure) {
                AppLog.log("ResourceManager", Intrinsics.stringPlus("Failed load cached image file: ", str), null, true, 4);
                cached = null;
            }
            bitmap = (Bitmap) cached;
        } else {
            bitmap = null;
        }
        objectRef.element = bitmap;
        if (result.element == null) {
            Object downloaded;
            try {
                // downloadImage itself returns null for a bad URL or a failed fetch; anything it
                // throws, such as a failed file write, also ends as null.
                downloaded = ResourceManager.downloadImage(ResourceManager.INSTANCE, this.url, this.context);
            } catch (Throwable e) {
                downloaded = ResultKt.createFailure(e);
            }
            result.element = !(downloaded instanceof Result.Failure) ? (Bitmap) downloaded : null;
        }
        // Called with null when neither the file nor the download produced a bitmap.
        this.callback.invoke(this.result.element);
        return Unit.INSTANCE;
    }
}
