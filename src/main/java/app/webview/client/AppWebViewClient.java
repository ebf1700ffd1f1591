/*
 * WebViewClient that classifies navigation requests and turns load failures into LoadingError
 * reports. shouldOverrideUrlLoading lets http links load, opens tel and mailto URIs through
 * intents, and sends other in-page navigations through UrlRouter; any URL it does not consume is
 * reported to the listener. The three error callbacks each build a LoadingError and pass it
 * through notifyError, which logs it and forwards it. The listener is held weakly, so every
 * callback looks it up again and does nothing when it is unset or has been collected.
 */
package app.webview.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.AppLog;
import app.router.dispatch.UrlRouter;
import app.url.event.URLEventSender;
import app.webview.settings.WebViewSettings;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class AppWebViewClient extends WebViewClient {
    /**
     * Weak, so this client does not keep its listener alive; when the field is null or the
     * reference is cleared, events are dropped.
     */
    public WeakReference<WebViewClientListener> eventListener;
    public final String logTag;

    public AppWebViewClient(String logTag) {
        super();
        Intrinsics.checkNotNullParameter(logTag, "logTag");
        this.logTag = logTag;
    }

    /**
     * Shared sink for all three error callbacks: it logs the message, then passes the error on
     * only if the listener is still reachable.
     */
    public final void notifyError(String message, LoadingError loadingError) {
        AppLog.log(logTag, message, null, false, 12);
        WeakReference<WebViewClientListener> weakReference = eventListener;
        WebViewClientListener listener = null;
        if (weakReference != null) {
            listener = weakReference.get();
        }
        if (listener != null) {
            listener.onLoadingError(loadingError);
        }
    }

    public void onPageFinished(WebView webView, String url) {
        WebViewClientListener listener = null;
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        WeakReference<WebViewClientListener> weakReference = eventListener;
        if (weakReference != null) {
            listener = weakReference.get();
        }
        if (listener != null) {
            listener.onPageFinished(url);
        }
    }

    @SuppressLint({"DefaultLocale"})
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        URLEventSender eventSender = null;
        if (url == null) {
            return false;
        }
        // Lower-cased copy used only for the scheme checks; the original url is what gets parsed,
        // routed and reported.
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        String lowerCase = url.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase(locale)");

        boolean handled = false;
        // Anything starting with "http", in any letter case, falls through unhandled.
        if (lowerCase.startsWith("http")) {
            AppLog.log(logTag, "shouldOverrideUrlLoading(): ignore direct link.", null, false, 12);
        } else {
            Intent intent;
            Context context;
            if (lowerCase.startsWith("tel")) {
                intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                // Without a view or context the intent is skipped, yet the URL still counts as
                // handled.
                if (!(webView == null || (context = webView.getContext()) == null)) {
                    context.startActivity(intent);
                }
                handled = true;
            } else {
                if (lowerCase.startsWith("mailto")) {
                    intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    if (!(webView == null || (context = webView.getContext()) == null)) {
                        context.startActivity(intent);
                    }
                    handled = true;
                } else {
                    Objects.requireNonNull(WebViewSettings.INSTANCE);
                    // Prefix match is case-sensitive and checks the original string, not the
                    // lower-cased copy.
                    boolean hasUrlPrefix = url.startsWith(WebViewSettings.urlPrefix);
                    String currentUrl = webView == null ? null : webView.getUrl();
                    // Navigation to a URL other than the current page goes to UrlRouter through
                    // the listener's event sender; with no listener or no sender it stays
                    // unhandled.
                    if (currentUrl != null && !Intrinsics.areEqual(currentUrl, url)) {
                        WeakReference<WebViewClientListener> weakReference = eventListener;
                        WebViewClientListener listener;
                        if (!(weakReference == null || (listener = weakReference.get()) == null)) {
                            eventSender = listener.getEventSender();
                        }
                        if (eventSender != null) {
                            handled = UrlRouter.instance.route(url, eventSender, null);
                        }
                    } else {
                        // The same URL, or no current page, counts as a reload: it is consumed
                        // only when it starts with the configured urlPrefix.
                        AppLog.log(logTag, "shouldOverrideUrlLoading(): ignore reloading", null, false, 12);
                        handled = hasUrlPrefix;
                    }
                }
            }
        }
        // Every URL not consumed above, including plain http links, is reported to the listener
        // before the WebView loads it.
        if (!handled) {
            WeakReference<WebViewClientListener> weakReference2 = eventListener;
            WebViewClientListener listener2;
            if (weakReference2 != null && (listener2 = weakReference2.get()) != null) {
                listener2.onUrlRequested(url);
            }
        }
        return handled;
    }

    /**
     * Older error callback; its arguments map straight into a LoadingError.
     */
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");
        LoadingError loadingError = new LoadingError(failingUrl, errorCode, description);
        notifyError("onReceivedError: code=" + errorCode + " desc=" + description, loadingError);
    }

    /**
     * Newer error callback. A missing request or error becomes an empty URL, code -1 and
     * description "Unknown", so LoadingError's non-null checks pass.
     */
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Intrinsics.checkNotNullParameter(webView, "view");

        Uri url = webResourceRequest == null ? null : webResourceRequest.getUrl();
        String requestUrl = "";
        if (url != null) {
            String urlText = url.toString();
            if (urlText != null) {
                requestUrl = urlText;
            }
        }
        int errorCode = webResourceError == null ? -1 : webResourceError.getErrorCode();
        CharSequence description = webResourceError == null ? null : webResourceError.getDescription();
        String descriptionText = "Unknown";
        if (description != null) {
            String text = description.toString();
            if (text != null) {
                descriptionText = text;
            }
        }
        LoadingError loadingError = new LoadingError(requestUrl, errorCode, descriptionText);
        StringBuilder sb = new StringBuilder();
        sb.append("onReceivedError: code=");
        // The log line uses the raw values, so it shows null where the LoadingError holds -1 or
        // Unknown.
        sb.append(webResourceError == null ? null : Integer.valueOf(webResourceError.getErrorCode()));
        sb.append(" desc=");
        sb.append(webResourceError == null ? null : webResourceError.getDescription());
        notifyError(sb.toString(), loadingError);
    }

    /**
     * Builds a LoadingError whose code is the HTTP status and whose description packs the response
     * headers and the first line of the body.
     */
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        String headers;
        String data;

        InputStream inputStream;
        Intrinsics.checkNotNullParameter(webView, "view");
        if (webResourceResponse == null) {
            headers = null;
        } else {
            Map<String, String> responseHeaders = webResourceResponse.getResponseHeaders();
            if (responseHeaders == null) {
                headers = null;
            } else {
                // Entries are concatenated with no separator, e.g. headers A=1 and B=2 give "[A:
                // 1B: 2]".
                String headerText = "[";

                for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(headerText);
                    sb.append(entry.getKey());
                    sb.append(": ");
                    sb.append(entry.getValue());
                    headerText = sb.toString();
                }
                headers = Intrinsics.stringPlus(headerText, "]");
            }
        }

        if (webResourceResponse == null) {
            inputStream = null;
        } else {
            inputStream = webResourceResponse.getData();
        }
        // Only the first body line is read. A null stream gives an empty string, while a stream
        // already at its end makes readLine return null, so data becomes the text "null".
        if (inputStream == null) {
            data = "";
        } else {
            Charset charset = Charsets.UTF_8;
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
            BufferedReader reader;
            if ((Object) inputStreamReader instanceof BufferedReader) {
                reader = (BufferedReader) (Object) inputStreamReader;
            } else {
                reader = new BufferedReader(inputStreamReader, 8192);
            }
            // A read failure is rethrown unchanged after the reader is closed with that exception
            // attached; on success the reader is closed below.
            try {
                data = Intrinsics.stringPlus("", reader.readLine());
            } catch (Throwable th) {
                try {
                    throw sneakyThrow(th);
                } finally {
                    CloseableKt.closeFinally(reader, th);
                }
            }
            CloseableKt.closeFinally(reader, null);
        }

        Uri url = webResourceRequest == null ? null : webResourceRequest.getUrl();
        String requestUrl = "";
        if (url != null) {
            String urlText = url.toString();
            if (urlText != null) {
                requestUrl = urlText;
            }
        }
        // Without a response the code is -1.
        int statusCode = webResourceResponse == null ? -1 : webResourceResponse.getStatusCode();
        StringBuilder sb = new StringBuilder();
        sb.append("{Header: ");
        sb.append(headers);
        sb.append(", Data: ");
        sb.append(data);
        sb.append('}');
        LoadingError loadingError = new LoadingError(requestUrl, statusCode, sb.toString());
        notifyError("onReceivedHttpError: header=" + headers + " data=" + data, loadingError);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so this throws the original throwable itself; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
