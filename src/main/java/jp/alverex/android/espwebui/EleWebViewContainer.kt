/*
 * Hosts an EleWebView inside a swipe-to-refresh layout and swaps in an offline overlay while the
 * device has no usable network. Page events reach the container as messages on myHandler, which
 * runs on the main thread: 0 starts the spinner, 1 clears the overlay and passes the loaded URL to
 * the ContentCallback listeners, and 2 shows the overlay or a bundled page and starts polling.
 * Message 3 then checks the network every 1.5 seconds until it can reload. loadUrl records
 * currentPath, which reload and swipe refresh load again.
 */
package jp.alverex.android.espwebui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.log.AppLog
import app.url.event.URLEventSender
import app.webview.EventSink
import app.webview.WebViewEventForwarder
import app.webview.settings.WebViewStyle
import io.weltavik.android.app.sytadex.R
import java.util.LinkedList

class EleWebViewContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    companion object {
        /**
         * Inflated into wrapperView when customViewProducer is set but its produce call returns
         * null.
         */
        const val defaultLayoutId = R.layout.no_network
    }

    /**
     * onContentReady receives the URL carried by message 1. onReloadRequested runs after
     * refreshContent has started the reload.
     */
    interface ContentCallback {
        fun onReloadRequested()
        fun onContentReady(contentUrl: String)
    }

    /**
     * The container adds the returned view to wrapperView itself. A null return falls back to
     * defaultLayoutId.
     */
    interface CustomViewProducer {
        fun produce(wrapperView: RelativeLayout): View?
    }

    private val logTag: String = EleWebViewContainer::class.java.simpleName

    /**
     * Notified in insertion order on the main thread. Changing the list from inside a callback
     * during forEach would throw ConcurrentModificationException.
     */
    val listeners: LinkedList<ContentCallback> = LinkedList()

    /**
     * Looked up once on first access and then cached, so it may only be read after the layout's
     * children exist.
     */
    private val refreshViewLazy = lazy { findViewById<SwipeRefreshLayout>(R.id.refreshView) }
    private val refreshView: SwipeRefreshLayout get() = refreshViewLazy.value


    private val wrapperViewLazy = lazy {
        findViewById<RelativeLayout>(R.id.wrapperView)
    }
    private val wrapperView: RelativeLayout
        get() = wrapperViewLazy.value

    private val webViewListener = WebViewEventForwarder(this)
    @SuppressLint("ClickableViewAccessibility")
    private val blockingTouchListener = View.OnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }

    /**
     * Non-null only while the offline view is attached to wrapperView. Messages 1 and 3 clear it
     * again when they remove that view.
     */
    private var overlayView: View? = null
    var customViewProducer: CustomViewProducer? = null

    /**
     * Uses the main looper, so messages posted from any thread touch views on the UI thread.
     */
    val myHandler = Handler(Looper.getMainLooper()) { msg -> handleMessage(msg) }

    // Message ids: 0 starts refreshing, 1 finishes loading, 2 handles a load without connection,
    // 3 polls the connection state.
    fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> {
                refreshView.isRefreshing = true
            }
            1 -> {
                // The overlay stays up if the load finished without a connection.
                if (isActiveNetworkConnected(context)) {
                    overlayView?.let {
                        wrapperView.removeView(it)
                        overlayView = null
                    }
                }

                refreshView.isRefreshing = false

                // obj must be a String; any other type throws ClassCastException here.
                val contentUrl = msg.obj as String
                listeners.forEach {
                    it.onContentReady(contentUrl)
                }
            }

            2 -> {
                refreshView.isRefreshing = false
                if (isActiveNetworkConnected(context)) {
                    // A failed load while connected only stops the spinner: it shows no overlay
                    // and starts no polling.
                    return true
                }

                customViewProducer?.let {
                    // Clears the failed page's content underneath the overlay.
                    webView.loadUrl("about:blank")

                    // A second message 2 while the overlay is still attached reuses it, so only
                    // one overlay is ever added.
                    if (overlayView?.parent != wrapperView) {
                        overlayView = it.produce(wrapperView)
                            ?: LayoutInflater.from(context).inflate(defaultLayoutId, wrapperView, false)

                        wrapperView.addView(overlayView)
                    }
                } ?: run {
                    webView.loadUrl("file:///android_asset/not_yet_cached.html")
                }

                // Runs in both branches, so recovery is always polled.
                pollConnectionMonitoring()
            }

            3 -> {
                AppLog.log(logTag, "checking connection status.", null, false, 12)

                if (isActiveNetworkConnected(context)) {
                    overlayView?.let {
                        wrapperView.removeView(it)
                        overlayView = null
                    }

                    // Reloads currentPath. reload returns early when no path has been loaded.
                    reload()
                } else {
                    pollConnectionMonitoring()
                }
            }
        }

        return true
    }

    // Connected means the active network uses cellular, Wi-Fi, Ethernet or VPN transport.
    private fun isActiveNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false

        // From API 23 the check uses transport capabilities. Older versions fall back to
        // NetworkInfo.isConnected.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = manager.activeNetwork ?: return false
            val networkCapabilities = manager.getNetworkCapabilities(activeNetwork) ?: return false
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        } else {
            manager.activeNetworkInfo?.isConnected ?: false
        }
    }


    private val webViewLazy = lazy {
        findViewById<EleWebView>(R.id.webView)
    }
    val webView: EleWebView
        get() = webViewLazy.value

    /**
     * Written only by loadUrl here, and read by reload.
     */
    var currentPath: String = ""
        internal set

    fun applyStyle(style: WebViewStyle) {
        refreshView.setColorSchemeColors(style.refreshViewColor)
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()

        webView.apply {
            isScrollbarFadingEnabled = true
            isVerticalScrollBarEnabled = false
            setBackgroundColor(Color.TRANSPARENT)
            // The contains check stops a second registration, which would deliver each page event
            // twice. setIsInBackground relies on the same guard.
            if (!pageListeners.contains(webViewListener)) {
                pageListeners.add(webViewListener)
            }
        }

        refreshView.setOnRefreshListener { refreshContent() }
    }


    private fun pollConnectionMonitoring() {
        // Drops any pending poll first, so at most one message 3 is queued. Calling twice restarts
        // the 1500 ms delay from the latest call.
        myHandler.removeMessages(3)
        val msg = myHandler.obtainMessage(3)
        myHandler.sendMessageDelayed(msg, 1500L)

        AppLog.log(logTag, "pollConnectionMonitoring() message sent.", null, false, 12)
    }

    fun refreshContent() {
        refreshView.isRefreshing = true

        reload()

        listeners.forEach {
            it.onReloadRequested()
        }
    }

    fun reload() {
        // An empty path means no page has been loaded yet.
        if (currentPath == "" || "about:blank;" == currentPath) {
            AppLog.log(logTag, "reload(): ignore, no path was loaded before.", null, false, 12)
            return
        }

        webView.load(currentPath)
    }

    // Remembers the path for reload(); without forceReload the path already loaded is kept as is.
    fun loadUrl(path: String, forceReload: Boolean) {
        // Example: loadUrl("a", false) twice loads once, while a second call with forceReload =
        // true loads "a" again.
        if (!forceReload && path == currentPath) {
            return
        }
        currentPath = path
        webView.load(path)
    }


    fun setIsInBackground(isInBackground: Boolean) {
        if (isInBackground) {
            // While in background, page events no longer reach myHandler's callers through the
            // forwarder.
            webView.pageListeners.remove(webViewListener)
        } else {
            if (!webView.pageListeners.contains(webViewListener)) {
                webView.pageListeners.add(webViewListener)
            }
        }
    }

    var showsVerticalScrollBar: Boolean
        get() = webView.isVerticalScrollBarEnabled
        set(isVisible) {
            webView.isVerticalScrollBarEnabled = isVisible
        }

    fun setRefreshable(isEnabled: Boolean) {
        refreshView.isEnabled = isEnabled
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setScrollable(isEnabled: Boolean) {
        // Passing null restores the WebView's normal touch handling.
        webView.setOnTouchListener( if(isEnabled) null else blockingTouchListener )
    }

    /**
     * Only the WebView is recolored. The container's own background is left unchanged.
     */
    override fun setBackgroundColor(color: Int) {
        webView.setBackgroundColor(color)
    }



    /**
     * Read from the WebView each time it is accessed.
     */
    val cookieString: String
        get() = webView.currentCookieString

    val eventProducer: EventSink
        get() = webView

    val eventSender: URLEventSender
        get() = webView
}
