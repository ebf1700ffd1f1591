/*
 * Shared static state for resource handling: an in-memory bitmap map, weakly held setting
 * listeners, an IO coroutine scope, and a background handler thread whose Handler is created on
 * first access. downloadImage fetches an image, records it in the map and writes it as a PNG file
 * under the same URL-encoded name. currentLanguage reads the saved language key.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.HandlerThread;

import app.ui.actions.Language;
import app.log.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * 画像のキャッシュや言語設定などのリソースを管理する。
 */
public final class ResourceManager {

    public static final ResourceManager INSTANCE = new ResourceManager();

    /**
     * Keyed by the URL-encoded address, which is also the image's file name on disk; LinkedHashMap
     * keeps insertion order.
     */
    public static final Map<String, Bitmap> bitmapCache = new LinkedHashMap<>();

    /**
     * 設定の変更を通知するリスナー。
     */
    public static final List<WeakReference<SettingListener>> observers = new ArrayList<>();

    /**
     * スレッド動作のためのスコープ。
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

    /**
     * 画像などリソースキャッシュのためのスレッド。
     */
    public static final HandlerThread handlerThread = new HandlerThread("ResourceManager.handler_thread");

    /**
     * handlerThreadで動作するHandler。
     */
    public static final Lazy handler = LazyKt.lazy(HandlerFactory.INSTANCE);

    /**
     * 画像をダウンロードしてキャッシュする。
     * @return ダウンロードした画像のBitmap。取得に失敗した場合はnull。
     */
    public static final Bitmap downloadImage(ResourceManager $this, String url, Context context) throws IOException {
        Bitmap image = null;
        try {
            // A malformed address throws MalformedURLException, which is an IOException, so it
            // ends as a null result below.
            URL imageUrl = new URL(url);
            try (InputStream stream = imageUrl.openStream()) {
                // decodeStream returns null for data that is not an image, and in that case
                // nothing is cached.
                image = BitmapFactory.decodeStream(stream, null, null);
            }
        } catch (IllegalArgumentException | IOException illegal) {
            image = null;
        }

        if (image != null) {
            // The memory entry is added before the file write, so a failed write leaves the entry
            // in place while the IOException propagates.
            bitmapCache.put(AppLog.urlEncode(url), image);

            // getDir creates the private directory when it is missing.
            final File cacheDir = context.getDir("DownloadableImages", Context.MODE_PRIVATE);
            FileOutputStream fos = new FileOutputStream(new File(cacheDir, AppLog.urlEncode(url)));
            Throwable cause = null;
            try {
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Throwable e) {
                cause = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(fos, cause);
            }
        }

        return image;
    }

    /**
     * 保存されている言語設定を取得する。
     * @return 保存されている言語。不正な値の場合は日本語。
     */
    public final Language currentLanguage() {
        String value = "JA";
        SharedPreferences sharedPreferences = PreferencesHolder.prefs;
        if (sharedPreferences != null) {
            String str = sharedPreferences.getString("LANGUAGE", value);
            if (str != null) {
                value = str;
            }
        }

        Language language;
        try {
            // valueOf is exact and case-sensitive: a stored "ja" or an unknown key throws and
            // falls back to JA.
            language = Language.valueOf(value);
        } catch (IllegalArgumentException unknown) {
            language = Language.JA;
        }
        return language;
    }
}
