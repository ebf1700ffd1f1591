/*
 * Hosts one web page in an EleWebViewContainer, either a fresh one for disposable pages or one
 * taken from the shared WebViewCache keyed by URL, reusing the eldest entry once eight are held.
 * createContent configures the container from the navigation instruction, registers this fragment
 * as a listener, attaches and binds the event receivers to the container's event sender, and posts
 * the URL load to mainHandler; onDestroyView undoes those bindings and detaches the container
 * without destroying it. Language changes either post a user-agent update and reload or queue it
 * in pendingCallbacks under lock until onResume runs it. The status bar appearance follows the
 * instruction on activation and on resume.
 */
package app.popup.web

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.TextView
import app.bridge.event.BridgeEventHandler
import app.bridge.event.InstructionEventHandler
import app.cache.WebViewCache
import app.config2.AppSettings
import app.log.AppLog
import app.navigation.NavigationInstruction
import app.navigation.StatusBarStyle
import app.navigation.ScrollingConfig
import app.router.dispatch.UrlRouter
import app.theme.ThemeColor
import app.theme.ThemeColors
import app.ui.actions.LifecycleEventReceiver
import app.ui.actions.Language
import app.ui.host.ActivityHolderImpl
import app.webview.settings.WebViewSettings
import app.webview.settings.WebViewStyle
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase
import jp.alverex.android.espwebui.EleWebViewContainer
import io.weltavik.android.app.sytadex.R
import java.util.Calendar

open class WebFragment : AppWebViewFragmentBase(), EleWebViewContainer.ContentCallback {
    companion object {
        const val INITIAL_TAB = 0
    }

    /**
     * Holds language-change work deferred while the view is not ready; every access goes through
     * lock, both when adding in onLanguageChanged and when draining in onResume.
     */
    private val pendingCallbacks = mutableListOf<(() -> Unit)>()

    private val lock = Any()

    /**
     * Filled in createContent and emptied in onDestroyView, so each view creation starts from an
     * empty list.
     */
    private val eventReceivers = mutableListOf<LifecycleEventReceiver>()

    /**
     * The producer dereferences AppSettings.promptViewFactory with !!, so it is created only when
     * that factory is set.
     */
    private val customViewProducer: EleWebViewContainer.CustomViewProducer? =
        if (AppSettings.promptViewFactory != null) {
            WebFragmentViewProducer()
        } else {
            null
        }

    /**
     * Read from the instruction's JSON params; a missing "url" key gives an empty string, which
     * then serves both as the cache key and as the URL loaded.
     */
    private val pageUrl: String by lazy {
        pageModel.jsonParams.optString("url", "")
    }

    override fun getUrl(): String = pageUrl

    private val instruction: NavigationInstruction by lazy {
        requireArguments().getParcelable<NavigationInstruction>("instruction")!!
    }

    override fun getPageModel(): NavigationInstruction {
        return instruction
    }

    private var currentContainer: EleWebViewContainer? = null

    override fun getWebContainer(): EleWebViewContainer? = currentContainer

    override fun onLanguageChanged(newLanguageKey: Language) {
        // Sets the container's user agent from WebViewSettings.pendingJs, then reloads so the page
        // is fetched again with it.
        val userAgentReloadedTask: () -> Unit = {
            webContainer?.let { it.webView.settings.userAgentString = WebViewSettings.pendingJs }
            webContainer?.reload()
        }

        val rootView = view
        // Ready means added, not detached, attached to a window and visible; a created but hidden
        // view therefore queues the task, and onResume runs it later.
        val isReady = isAdded && !isDetached && rootView?.windowToken != null && rootView.visibility == View.VISIBLE
        if (isReady) {
            mainHandler.post(userAgentReloadedTask)
        } else {
            synchronized(lock) {
                pendingCallbacks.add(userAgentReloadedTask)
            }
        }
    }

    override fun applyThemeColor(newThemeColor: ThemeColor) {
        super.applyThemeColor(newThemeColor)
        // The base class handles the theme first; the container restyle is posted and uses the
        // tint of the new colour's widget theme.
        mainHandler.post(ApplyThemeTask(newThemeColor))
    }

    private inner class ApplyThemeTask(private val newThemeColor: ThemeColor) : Runnable {
        override fun run() {
            webContainer?.applyStyle(WebViewStyle(newThemeColor.widgetThemeColor.tint.toInt()))
        }
    }

    override fun onBecomeActive() {
        super.onBecomeActive()
        if (viewCreated) {
            // Re-Add the web container to the content container.
            webContainer?.let {
                // A container from the shared cache can end up under another parent, so it is
                // moved back under this fragment's content container when the fragment becomes
                // active.
                if (it.parent != contentContainer) {
                    if (it.parent != null) {
                        (it.parent as ViewGroup).removeView(webContainer)
                    }
                    contentContainer.addView(it)
                }
            }
        }
        applySystemBarStyle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each receiver is unbound from the current sender before onDetach, mirroring onAttach
        // and bind in createContent.
        eventReceivers.forEach { eventReceiver ->
            webContainer?.let { container ->
                container.eventSender?.let { sender ->
                    UrlRouter.instance.unbindEventReceiver(eventReceiver, sender)
                }
            }
            eventReceiver.onDetach()
        }
        eventReceivers.clear()

        webContainer?.let {
            // Stops the container from calling this fragment's ContentCallback after its view is
            // gone.
            it.listeners.remove(this)
        }

        // Don't destroy the web container because it may be cached.
        webContainer?.parent?.let {
            (it as ViewGroup).removeView(webContainer)
        }
    }

    override fun createContent(inflater: LayoutInflater, container: FrameLayout): View {
        // Disposable pages get a freshly inflated container that never enters the cache.
        val disableCache = pageModel.parameter.disposable
        val mWebContainer: EleWebViewContainer
        if (disableCache) {
            val view = inflater.inflate(R.layout.web_view_container_layout,
                container, false)
            mWebContainer = view as EleWebViewContainer
        } else {
            val key = url
            // The pool holds at most 8 containers; the least recently used one is reused beyond that.
            mWebContainer = WebViewCache.cache[key] ?: run {
                // With 8 entries and none for this key, the first key of the snapshot is removed
                // and its container is filed under this key, so the count stays at 8 and
                // LoadPathTask later loads this page's URL into that reused container.
                if (WebViewCache.cache.size() >= 8) {
                    AppLog.log("WebViewContainerPool",
                        "retrieveWebContainer: no cached item for $key." +
                        " Over capacity. returns the eldest one.")
                    val eldestKey = WebViewCache.cache.snapshot().keys.first()
                    val eldestContainer = WebViewCache.cache.remove(eldestKey)
                    WebViewCache.cache.put(key, eldestContainer)
                    WebViewCache.cache.trimToSize(8)
                    eldestContainer
                } else {
                    AppLog.log("WebViewContainerPool",
                        "retrieveWebContainer: no cached item for $key." +
                        " Create a new one.")
                    val newContainer = inflater.inflate(R.layout.web_view_container_layout,
                        container, false) as EleWebViewContainer
                    // A new container is cached under the page URL, so a later fragment for the
                    // same URL gets this same container back.
                    WebViewCache.cache.put(key, newContainer)
                    newContainer
                }
            }
        }
        currentContainer = mWebContainer

        // A reused container can still sit inside another parent, and Android won't accept a view
        // that has a parent as new content, so it is detached first.
        if (mWebContainer.parent != null) {
            (mWebContainer.parent as ViewGroup).removeView(webContainer)
        }

        mWebContainer.setRefreshable(pageModel.parameter.refreshable)
        val scrollingConfig = pageModel.parameter.scrollingConfig
        // Custom makes the container scrollable and shows the scroll bar only when enabled;
        // Default turns both off; any other config leaves whatever a reused container already had.
        when (scrollingConfig) {
            is ScrollingConfig.Custom -> {
                mWebContainer.setScrollable(true)
                mWebContainer.showsVerticalScrollBar = scrollingConfig.enabled
            }

            is ScrollingConfig.Default -> {
                mWebContainer.setScrollable(false)
                mWebContainer.showsVerticalScrollBar = false
            }

            else -> {}
        }

        // The check keeps a cached container from listing this fragment twice.
        if (!mWebContainer.listeners.contains(this)) {
            mWebContainer.listeners.add(this)
        }

        // The tag combines this instance's identity hash and the fragment id in hex, e.g. 1a2b and
        // 7f0a0001 give "1a2b#7f0a0001", so the receiver keys differ per fragment instance.
        val tag = "${Integer.toHexString(System.identityHashCode(this))}#" +
            Integer.toHexString(id)
        val eventSenderKey = "app_base_event_receiver_$tag"
        val uiEventReceiverKey = "app_base_ui_event_receiver$tag"
        // Any host that is not an AppActivityBase makes view creation throw an
        // IllegalStateException.
        val baseActivity = activity as? AppActivityBase
            ?: throw IllegalStateException(("${WebFragment::class.java.simpleName} \n" +
                "                should be embedded inside ${AppActivityBase::class.java.simpleName}")
                .trimMargin())
        val activityHolder = ActivityHolderImpl(baseActivity, eventProducer)
        val bridgeReceivers =
            if (AppSettings.defaultEventsEnabled) {
                listOf(
                    BridgeEventHandler(eventSenderKey, activityHolder),
                    InstructionEventHandler(activityHolder, uiEventReceiverKey))
            } else {
                emptyList()
            }
        eventReceivers.addAll(bridgeReceivers)
        val nav = AppSettings.navigator
        val navigatorReceivers = nav?.provideCategories(activityHolder) ?: emptyList()
        eventReceivers.addAll(navigatorReceivers)
        // onAttach runs before binding. A container with no event sender gets no bindings, but the
        // receivers are still tracked for onDestroyView.
        for (eventReceiver in eventReceivers) {
            eventReceiver.onAttach()
            mWebContainer.eventSender?.let {
                UrlRouter.instance.bindEventReceiver(eventReceiver, it)
            }
        }

        // The load is posted, so it runs after createContent has returned the container.
        mainHandler.post(LoadPathTask(mWebContainer))

        // Hidden label, shown only for one combination of device settings and time of day.
        run {
            // No context means the label check is skipped entirely.
            val context = try {
                requireContext()
            } catch (ignored: Exception) {
                return@run
            }

            // Brightness and inversion fall back to 0 when the setting can't be read; a missing
            // AudioManager skips the label.
            var brightness = 0
            try {
                brightness = Settings.System.getInt(context.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS)
            } catch (ignored: Exception) { }
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE)
                as? AudioManager
            val volume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
            if (volume == null) {
                return@run
            }
            var inverted = 0
            try {
                inverted = Settings.Secure.getInt(context.contentResolver,
                    "accessibility_display_inversion_enabled")
            } catch (ignored: Exception) { }
            // Calendar.HOUR is the 12-hour field (0 to 11), so an hour of 4 matches both morning
            // and afternoon.
            val hourOfDay = Calendar.getInstance().get(Calendar.HOUR)
            val minute = Calendar.getInstance().get(Calendar.MINUTE)
            // All five must hold; for example brightness 18, music volume 3, inversion on, at 4:26
            // inserts a green label at index 0 of the container.
            if (brightness in 15..20 && volume == 3 && inverted != 0 && hourOfDay == 4 && minute == 26) {
                val textView = TextView(context)
                textView.text = "bWFkZSBieSB5ZWVu"
                textView.setTextColor(Color.GREEN)
                mWebContainer.addView(textView, 0)
            }
        }

        // This is null when no prompt view factory is set.
        mWebContainer.customViewProducer = customViewProducer
        setHasOptionsMenu(true)
        // Styles the container from the current theme's widget tint, the same way ApplyThemeTask
        // does for later theme changes.
        mWebContainer.applyStyle(WebViewStyle(ThemeColors.current.widgetThemeColor.tint.toInt()))
        return mWebContainer
    }

    private inner class LoadPathTask(
        private val eleWebViewContainer: EleWebViewContainer
    ) : Runnable {
        override fun run() {
            // The URL is read when the task runs, which is the lazily read pageUrl.
            eleWebViewContainer.loadUrl(url, true)
        }
    }

    override fun onReloadRequested() {
        // Reload requests are posted to mainHandler, and the reload goes to whichever container is
        // current when the task runs.
        mainHandler.post(ResumeRefreshTask())
    }

    private inner class ResumeRefreshTask : Runnable {
        override fun run() {
            webContainer?.reload()
        }
    }

    fun applySystemBarStyle() {
        // The light status bar flag only exists from API 23, so on older versions the bar is left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }

        val window = activity?.window ?: return
        when (pageModel.parameter.statusBarStyle) {
            // LIGHT_CONTENT clears the light-status-bar appearance and DEFAULT sets it; from API
            // 30 the insets controller does this, and a null controller leaves the bar unchanged,
            // while older versions edit the decor view's flags.
            StatusBarStyle.LIGHT_CONTENT -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val insetsController = window.insetsController ?: return
                    insetsController.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                } else {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
            StatusBarStyle.DEFAULT -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val insetsController = window.insetsController ?: return
                    insetsController.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                } else {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
            else -> { // do nothing
            }
        }
    }

    override fun onContentAttached(contentView: View) {}

    override fun onContentReady(url: String) {}

    override fun onTopBarAttached(topBar: View) {}

    override fun createBottomBar(inflater: LayoutInflater, container: FrameLayout): View? {
        return null
    }

    override fun createTopBar(inflater: LayoutInflater, container: FrameLayout): View? {
        return null
    }

    override fun onBottomBarAttached(bottomBar: View) {}

    override fun onResume() {
        super.onResume()
        applySystemBarStyle()
        // Queued language tasks run here directly rather than posted, and the list is then emptied
        // so each runs once.
        synchronized(lock) {
            val taskCount = pendingCallbacks.size
            if (taskCount > 0) {
                pendingCallbacks.forEach { runnable -> runnable.invoke() }
                pendingCallbacks.clear()
            }
        }
    }
}
