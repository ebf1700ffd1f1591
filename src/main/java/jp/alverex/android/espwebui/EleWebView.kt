/*
 * A WebView that loads the app's pages, tracks whether the current page has finished loading, and
 * turns named page events into JavaScript calls. Events produced while a page is still loading
 * wait in a pending queue. That queue is flushed through the main-thread handler when the Chrome
 * client sees progress reach 100 on a non-blank URL. The client sets the loading flag false when a
 * URL is requested and true when a page finishes, and its setter notifies the registered page
 * listeners. Errors reported by the client are passed on to the same listeners.
 */
package jp.alverex.android.espwebui

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import app.log.AppLog
import app.url.event.URLEventSender
import app.webview.EventSink
import app.webview.JsEvaluator
import app.webview.WebViewShower
import app.webview.client.DelayableJsEvent
import app.webview.client.AppWebViewClient
import app.webview.client.LoadingError
import app.webview.client.WebViewClientListener
import app.webview.settings.WebViewSettings
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.json.JSONObject

@SuppressLint("SetJavaScriptEnabled")
class EleWebView(context: Context, attrs: AttributeSet)
    : WebView(context, attrs), URLEventSender, EventSink, WebViewClientListener {

    /**
     * Callbacks for the page load listeners kept in pageListeners.
     */
    interface PageLoadListener {
        fun onLoadStarted(url: String)
        fun onError(error: LoadingError)
    }

    /**
     * Delegate behind isLoadingFinished that logs every change of the flag.
     */
    private inner class LoadingStateObserver(
        initialValue: Boolean,
        private val view: EleWebView
    ) : ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            AppLog.log(view.TAG, "change loading-finished state from: $oldValue to $newValue", null, false, 12)
            // Listeners are told only on a false-to-true change, and only if the view has a URL. A
            // true-to-true or true-to-false change notifies nobody.
            view.url?.let { u ->
                if (!oldValue && newValue) {
                    view.pageListeners.forEach {
                        it.onLoadStarted(u)
                    }
                }
            }
        }
    }

    val TAG = "EleWebView"
    /**
     * Listeners are called in the order they were added.
     */
    val pageListeners = LinkedList<PageLoadListener>()

    inner class ChromeClient : WebChromeClient() {
        // Only a full load counts here. Progress 60 returns at once, and about:blank at 100 is
        // also ignored, so the view stays as it is.
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress != 100) {
                return
            }
            if ("about:blank"!=view.url) {
                this@EleWebView.visibility = View.VISIBLE
            } else {
                return
            }

            view.url?.let { url ->
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // Refresh the cookie snapshot for the loaded URL, treating a null cookie
                        // string as empty. Any failure keeps the previous value.
                        currentCookieString =
                            CookieManager.getInstance().getCookie(url) ?: ""
                    } catch (_: Exception) {
                    }
                }
                if (!isLoadingFinished) {
                    this@EleWebView.isLoadingFinished = true
                }

                AppLog.log(TAG, "onProgressChanged(): $url, pendingJS.count=${pendingEvents.size}", null, false, 12)
                // run and clear pending js
                if (pendingEvents.isNotEmpty()) {
                    with(this@EleWebView) {
                        pendingEvents.forEach {
                            with(it) { handler.post(JsEvaluator(this@EleWebView, js, callback)) }
                        }
                        pendingEvents.clear()
                    }
                }
            }
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            // Permission is not retained (false), so the prompt comes back on the next request
            // from that origin.
            callback.invoke(origin, isAppOrigin(origin), false)
        }

        private fun isAppOrigin(origin: String): Boolean {
            val base = Uri.parse(WebViewSettings.baseUrl)
            val requested = Uri.parse(origin)
            return base.scheme != null && base.host != null &&
                    base.scheme.equals(requested.scheme, ignoreCase = true) &&
                    base.host.equals(requested.host, ignoreCase = true) &&
                    base.port == requested.port
        }

    }

    /**
     * Scripts produced while loading is not finished. They are read and cleared only on the main
     * thread, through the Chrome client.
     */
    private val pendingEvents: MutableList<DelayableJsEvent> = mutableListOf()
    /**
     * Main-looper handler, so scripts are evaluated on the UI thread whatever thread produced
     * them.
     */
    private val handler = Handler(Looper.getMainLooper())

    var isLoadingFinished: Boolean by LoadingStateObserver(false, this)
        private set
    internal var currentCookieString: String = ""
        private set

    override fun getEventSender(): URLEventSender = this

    override fun getSenderId(): Any = selfUniqueTag

    var pageEventProducer: EventSink = this

    /**
     * Feedback events use forceMode = true, so they skip the pending queue even while a page is
     * loading.
     */
    override fun getFeedback(): (String, Map<String, Any?>) -> Unit =
        { eventName, parameters -> producePageEvent(eventName, parameters, true) }

    init {
        settings.run {
            javaScriptEnabled = true
            userAgentString = WebViewSettings.pendingJs

            mediaPlaybackRequiresUserGesture = false
            if (Build.VERSION.SDK_INT < 30) {
                setAppCacheEnabled(true)
                setAppCachePath(context.cacheDir.absolutePath)
            }

            // Pick the cache mode once, at construction. On API 23 and above, an active network
            // with cellular, Wi-Fi, Ethernet or VPN transport gives LOAD_DEFAULT. Below 23, the
            // legacy isConnected check decides. No network, or no connectivity service (null),
            // gives LOAD_CACHE_ELSE_NETWORK.
            cacheMode =
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        activeNetwork?.let {
                            val cap = getNetworkCapabilities(it)
                            cap != null && (
                                    cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                            cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                            cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                            cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                                    )
                        } ?: false
                    } else {
                        activeNetworkInfo?.isConnected ?: false
                    }
                }.let {
                    if (it == true) {
                        WebSettings.LOAD_DEFAULT
                    } else {
                        WebSettings.LOAD_CACHE_ELSE_NETWORK
                    }
                }
            domStorageEnabled = true
            databaseEnabled = true
            textZoom = 100

        }
        // The client holds this view only weakly, so it does not keep the view alive.
        webViewClient = AppWebViewClient(TAG).apply {
            eventListener = WeakReference(this@EleWebView)
        }
        webChromeClient = ChromeClient()

        // hide vertical fading edge and over-scroll shadow.
        isVerticalFadingEdgeEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER

        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

    }

    fun load(url: String) {
        // Paths starting with "/" are resolved against the base URL, so "/home" becomes baseUrl +
        // "/home". Any other string is loaded as given.
        val targetUrl = if (url.startsWith("/")) {
            "${WebViewSettings.baseUrl}$url"
        } else {
            url
        }
        // App pages are hidden while they load. The Chrome client makes the view visible at 100%
        // progress.
        if (targetUrl.startsWith(WebViewSettings.baseUrl)) {
            visibility = View.INVISIBLE
        }
        // Reset the flag before loadUrl, so events produced from now on are queued until the new
        // page completes.
        if (isLoadingFinished) {
            isLoadingFinished = false
        }
        loadUrl(targetUrl)
        if (targetUrl.startsWith(WebViewSettings.baseUrl)) {
            handler.postDelayed(WebViewShower(this), 500)
        }
    }

    fun producePageEvent(
        eventName: String,
        parameters: Map<String, Any?>,
        forceMode: Boolean
    ) {
        // A blank name yields an empty script, which is still queued or run. Non-blank names are
        // trimmed, the name is stored under eventNameKey, and it is merged with the parameters. A
        // parameter with the same key overrides the name. The result is serialized as the argument
        // of esPrefix.triggerKey(...).
        val tmpJs =
            if (eventName.trim().isNotEmpty()) {
                val params = mutableMapOf<String, Any?>(*arrayOf(WebViewSettings.eventNameKey to eventName.trim()))
                params.putAll(parameters)
                try {
                    val obj = JSONObject(params)
                    "${WebViewSettings.esPrefix}.${WebViewSettings.triggerKey}($obj)"
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    ""
                }
            } else {
                ""
            }
        // Only non-forced events wait for the load to finish. Forced events always run at once.
        if (!forceMode) {
            if (!isLoadingFinished) {
                AppLog.log(TAG, "producePageEvent(): $tmpJs loading is NOT finished. delay running.", null, false, 12)
                pendingEvents.add(DelayableJsEvent(tmpJs, null))
                return
            }
            AppLog.log(TAG, "producePageEvent(): $tmpJs loading is finished. run immediately.", null, false, 12)
        }
        runJs(tmpJs, null)
    }

    fun runJs(js: String, callback: ((String) -> Unit)?) {
        // the callback is not forwarded to the evaluator
        handler.post(JsEvaluator(this, js, null))
    }

    /**
     * A new request from the client marks the page as loading, so later non-forced events are
     * queued.
     */
    override fun onUrlRequested(url: String) {
        if (isLoadingFinished) {
            isLoadingFinished = false
        }
        AppLog.log(TAG, "onEleWebViewClientStartLoading(): $url", null, false, 12)
    }

    override fun dispatchEvent(eventName: String, parameters: Map<String, Any?>) {
        producePageEvent(eventName, parameters, false)
    }

    override fun onLoadingError(error: LoadingError) {
        AppLog.log(TAG, "onEleWebViewClientReceivedError(): $error", null, false, 12)
        pageListeners.forEach { it.onError(error) }
    }

    /**
     * The flag is set here too, but the queue is flushed only by the Chrome client's
     * onProgressChanged. Unlike that path, a failure from getCookie here is not caught.
     */
    override fun onPageFinished(url: String) {
        if (!isLoadingFinished) {
            isLoadingFinished = true
        }
        currentCookieString = CookieManager.getInstance().getCookie(url) ?: ""
        AppLog.log(TAG, "onEleWebViewClientFinishLoading(): $url", null, false, 12)
    }

    /**
     * Content height minus view height. For example, a range of 3000 with a height of 1200 gives
     * 1800. It is negative when the content is shorter than the view.
     */
    val maxScrollY: Int
        get() = computeVerticalScrollRange() - height

    /**
     * Hex identity hash and hex view id, joined by "#". With no id set (View.NO_ID, -1), the
     * second part is "ffffffff".
     */
    private val selfUniqueTag: String
        get() = "${Integer.toHexString(System.identityHashCode(this))}#${Integer.toHexString(id)}"

}
