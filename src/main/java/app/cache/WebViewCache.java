/*
 * Holds one process-wide LRU cache of at most eight web view containers, keyed by string.
 */
package app.cache;

import android.util.LruCache;

import jp.alverex.android.espwebui.EleWebViewContainer;

public final class WebViewCache {
    public static final WebViewCache INSTANCE = null;
    public static final LruCache<String, EleWebViewContainer> cache = new LruCache<>(8);
}
