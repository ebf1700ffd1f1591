/*
 * Callbacks AppWebViewClient uses: the event sender for routing, load errors, finished pages and
 * URL requests it did not consume.
 */
package app.webview.client;

import app.url.event.URLEventSender;

public interface WebViewClientListener {
    URLEventSender getEventSender();
    void onLoadingError(LoadingError loadingError);
    void onPageFinished(String url);
    void onUrlRequested(String url);
}
