/*
 * Bridges java.net cookie handling to the WebView's cookie store, so a connection that consults
 * this handler reads and writes the same cookies as the WebView. get answers with the WebView's
 * cookie string for the request URI. put copies each Set-Cookie or Set-Cookie2 value back into
 * that store and flushes afterwards. Neither override touches the inherited in-memory store.
 */
package app.cache;

import app.log.AppLog;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Cookieの取得設定時にWebViewのCookieManagerに委譲する。
 */
public final class CookieManagerDelegate extends CookieManager {

    public final String TAG = "CookieManagerDelegate";

    public final android.webkit.CookieManager webCookieManager = android.webkit.CookieManager.getInstance();

    public CookieManagerDelegate() {
        // A null store makes the parent use its default in-memory store; the overrides below do
        // not call the parent, so neither that store nor the ACCEPT_ALL policy is applied.
        super(null, CookiePolicy.ACCEPT_ALL);
    }

    /**
     * URIに対応するCookieをWebViewのCookieManagerから取得する。
     * @param uri 対象のURLConnectionの接続対象。
     * @param requestHeaders リクエストヘッダー。
     * @return Cookieの値。
     */
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
        Map<String, List<String>> ret = new HashMap<>();
        String cookies = webCookieManager.getCookie(uri.toString());
        // Always yields exactly one Cookie value, which is an empty string when the WebView has no
        // cookies for the URI; requestHeaders are ignored.
        List<String> cookiesList = CollectionsKt.listOf(cookies != null ? cookies : "");
        ret.put("Cookie", cookiesList);

        AppLog.log(TAG, "get(): ret=<redacted>", null, false, 12);
        return ret;
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) {
        boolean doSync = false;
        String strUri = uri.toString();

        for (Map.Entry<String, List<String>> headers : responseHeaders.entrySet()) {
            final String key = headers.getKey();
            final List<String> v = headers.getValue();

            // Header names match case-insensitively, and a null key, such as the status-line
            // entry, fails both comparisons.
            if (StringsKt.equals(key, "Set-Cookie", true) || StringsKt.equals(key, "Set-Cookie2", true)) {
                for (String header : v) {
                    AppLog.log(TAG, "going to put: <redacted>", null, false, 12);
                    webCookieManager.setCookie(strUri, header);
                    doSync = true;
                }
            }
        }

        // Flushes only when at least one cookie was written, so responses without cookie headers
        // cause no storage write.
        if (doSync) {
            webCookieManager.flush();
        }
    }
}
