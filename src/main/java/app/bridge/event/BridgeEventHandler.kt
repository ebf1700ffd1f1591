/*
 * Turns URL events from a web page into native commands. process takes the part of rawUrl before
 * the first "/", picks a branch by that name, reads the branch's arguments through param, and
 * returns a ReceiverResult with two flags. Every branch but upload-image and message-dialog sets
 * the second flag to false. Most branches that touch views wrap the work in an action object and
 * pass it to runOnMainThread. The coordinator is shared by all branches and supplies the activity
 * and eventSink; the language and auth branches also write to global holders such as
 * PreferencesHolder and ResourceHolder.
 */
package app.bridge.event

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.webkit.CookieManager
import webapp.base.sdk.app.AppUtils
import app.cache.LanguageChangeNotifier
import app.cache.PreferencesHolder
import app.cache.ResourceHolder
import app.cache.ResourceManager
import app.cache.UserAgentProvider
import app.inapp.notification.InAppNotification
import app.inapp.notification.InAppNotificationAction
import app.inapp.notification.NotificationLevel
import app.inapp.notification.NotificationRange
import app.log.AppLog
import app.network.JsonKt
import app.theme.ThemeColors
import app.ui.actions.AccessoryActionConfig
import app.ui.actions.AccessoryActionEvent
import app.ui.actions.AssetsType
import app.ui.actions.ButtonStyle
import app.ui.actions.LifecycleEventReceiver
import app.ui.actions.GestureType
import app.ui.actions.ImageUploadingInfo
import app.ui.actions.Language
import app.ui.actions.MessageDialogAction
import app.ui.actions.MessageDialogActionItem
import app.ui.actions.OpenTarget
import app.ui.dialog.ActionDialogFragment
import app.ui.host.ActivityHolder
import app.url.event.ReceiverResult
import app.url.event.URLEvent
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Acts as a LifecycleEventReceiver identified by receiverId; onAttach and onDetach do nothing, so
 * all the work happens in process.
 */
class BridgeEventHandler(private val receiverId: String,
                         private val coordinator: ActivityHolder) : LifecycleEventReceiver {

    @JvmField val logTag: String = BridgeEventHandler::class.java.simpleName

    var pendingUpload: ImageUploadingInfo? = null

    /**
     * Read through the coordinator on every access, so it always follows whichever activity the
     * holder has at that moment.
     */
    val activity: AppActivityBase
        get() = coordinator.activity

    override fun getReceiverId(): String = receiverId

    /**
     * Whether an event is routed here is decided entirely by AppUtils.matchesReceiver.
     */
    override fun canHandle(event: URLEvent): Boolean = AppUtils.matchesReceiver(this, event)

    override fun onAttach() {}

    override fun onDetach() {}

    /**
     * Returns ReceiverResult(false, false) for an unknown command name or a missing or invalid
     * required argument. Branches that fail their own checks return early from inside the when.
     */
    override fun process(event: URLEvent, feedback: (Map<String, Any?>) -> Unit): ReceiverResult {
        // Example: rawUrl "set-title/extra" yields "set-title"; a rawUrl with no "/" is matched
        // whole.
        val firstPathComponent = (event.rawUrl.split("/").firstOrNull()) ?: return ReceiverResult(false, false)
        return when (firstPathComponent) {
            "show-loading" -> {
                // Unlike hide-loading, this passes the whole event to AppUtils and does not go
                // through runOnMainThread here.
                AppUtils.showLoading(this, event)
                ReceiverResult(true, false)
            }
            "hide-loading" -> {
                runOnMainThread(HideLoadingAction(this))
                ReceiverResult(true, false)
            }
            "track-event" -> ReceiverResult(AppUtils.trackEvent(this, event), false)
            "upload-image" -> ReceiverResult(AppUtils.uploadImage(this, event, feedback), true)
            "auth-changed" -> {
                // Cookies are flushed before the token is checked, so they are persisted even when
                // the call reports no token.
                CookieManager.getInstance().flush()

                val token = event.param<String>("token") ?: return ReceiverResult(true, false)
                // With no token, or with prefs still null, the event still counts as handled;
                // nothing is stored in either case.
                PreferencesHolder.prefs?.let {
                    it.edit().putString("AUTH_TOKEN", token).apply()
                }
                ReceiverResult(true, false)
            }
            "set-language" -> {
                val langString = event.param<String>("language")
                    ?: return ReceiverResult(false, false)
                val newLang = try {
                    // The name is upper-cased with Locale.ROOT so matching does not depend on the
                    // device locale; a name that is not an enum constant throws and returns
                    // unhandled.
                    Language.valueOf(langString.uppercase(Locale.ROOT))
                } catch (e: IllegalArgumentException) {
                    return ReceiverResult(false, false)
                }
                val context = activity
                PreferencesHolder.prefs?.let {
                    // Stores the upper-cased enum name, not the raw string the page sent.
                    it.edit().putString("LANGUAGE", newLang.name).apply()
                }
                // A copy is made so that changing its locale does not alter the activity's own
                // configuration object.
                val configuration = Configuration(context.resources.configuration)
                // Locales follow the declaration order of Language
                val locale = when (newLang.ordinal) {
                    0 -> Locale.ENGLISH
                    1 -> Locale.CHINESE
                    2 -> Locale.TAIWAN
                    3 -> Locale.JAPANESE
                    else -> throw NoWhenBranchMatchedException()
                }
                configuration.setLocale(locale)
                // Only the global ResourceHolder gets resources in the new locale; the activity's
                // resources keep their current configuration.
                ResourceHolder.resources = context.createConfigurationContext(configuration).resources
                // Rebuilt after ResourceHolder.resources is replaced, so the rebuild runs with the
                // new locale already in place.
                UserAgentProvider.buildUserAgent(context)
                (ResourceManager.handler.value as Handler).post(LanguageChangeNotifier(newLang))
                ReceiverResult(true, false)
            }
            "accessory-actions" -> {
                // The actions argument must be a JSON array; anything else counts as missing and
                // returns unhandled.
                val actions = event.param<JSONArray>("actions")
                    ?: return ReceiverResult(false, false)
                val configs = mutableListOf<AccessoryActionConfig>()
                // Each entry is parsed on its own. An entry that yields null is skipped, and the
                // surviving configs keep their array order.
                for (i in 0 until actions.length()) {
                    (actions.optJSONObject(i)?.let {
                        val name = it.optString("name") ?: return@let null
                        // Matching is case-insensitive and accepts several spellings; for example
                        // "Font-Icon" becomes "font-icon" and maps to FONTICON. An unrecognised
                        // type drops the whole entry.
                        val type = when (it.optString("preferred-assets-type").lowercase(Locale.getDefault())) {
                            "text" -> AssetsType.TEXT
                            "fonticon", "font-icon" -> AssetsType.FONTICON
                            "image" -> AssetsType.IMAGE
                            "image-text", "imagetext" -> AssetsType.IMAGE_TEXT
                            "fonticontext", "fonticon-text", "font-icon-text" -> AssetsType.FONTICON_TEXT
                            else -> return@let null
                        }
                        val title = it.optString("title", "")
                        // Builds a gesture-to-event map. Because toMap keeps the last pair for
                        // each key, two "tap" entries leave only the second; a missing array gives
                        // an empty map.
                        val actions = it.optJSONArray("action")?.run {
                            buildList<Pair<GestureType, AccessoryActionEvent>> {
                                for (j in 0 until length()) {
                                    optJSONObject(j)?.let {
                                        // An unknown gesture name gives null, and that pair is
                                        // left out at the add below.
                                        val gestureType = when (it.optString("type").lowercase(Locale.getDefault())) {
                                            "tap" -> GestureType.TAP
                                            "long-press", "longpress", "long-tap", "longtap" -> GestureType.LONG_PRESS
                                            else -> null
                                        }
                                        // An action without an "event" object has no event, so it
                                        // is also left out.
                                        val event = it.optJSONObject("event")?.let {
                                            val routableUrl = it.optString("routableUrl", "")
                                            // triggerableJSEvent is optional; without it the event
                                            // gets an empty name and an empty parameter map.
                                            val jsEvent = it.optJSONObject("triggerableJSEvent")?.let {
                                                Pair(it.optString("name", ""), it.optJSONObject("params") ?: JSONObject())
                                            }
                                            AccessoryActionEvent(
                                                routableUrl,
                                                (jsEvent?.first ?: ""),
                                                JsonKt.toMap(jsEvent?.second ?: JSONObject()),
                                            )
                                        }
                                        if (gestureType != null && event != null) { add(Pair(gestureType, event)) }
                                    }
                                }
                            }.toMap()
                        } ?: mapOf()
                        // extra is converted to a map when present and is otherwise empty.
                        val extra = it.optJSONObject("extra")?.let { JsonKt.toMap(it) } ?: mapOf()
                        AccessoryActionConfig(name, title, type, actions, extra)
                    })?.run(configs::add)
                }
                // Posted even when every entry was dropped, so an empty list is still shown and
                // reported as handled.
                runOnMainThread(ShowAccessoryViewsAction(this, configs))
                ReceiverResult(true, false)
            }
            "go" -> {
                // Because of the as? Int cast, a direction sent as a string or as a non-integer
                // number counts as missing.
                val direction = event.param<Int>("direction")
                    ?: return ReceiverResult(false, false)
                // Looked up on the calling thread; only the onSelected call below is moved to the
                // main thread.
                val result = AppUtils.findSwitchable(this, activity.supportFragmentManager)
                AppLog.log(logTag, "handleGoEvent(): switchable: $result", null, false, 12)
                result?.let { runOnMainThread { it.onSelected(direction) } }
                // The result reports handled only when a switchable was found.
                ReceiverResult(result != null, false)
            }
            "copy" -> {
                val content = event.param<String>("content")
                    ?: return ReceiverResult(false, false)
                (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("Copied from ExampleShop", content))
                // The text is placed on the clipboard with a fixed label, and the call always
                // reports handled.
                ReceiverResult(true, false)
            }
            "open" -> {
                val target = event.param<String>("target")
                // Only "settings" and "browser" are accepted, case-insensitively; a missing or
                // other target returns unhandled.
                val openTarget = when (target?.lowercase(Locale.getDefault())) {
                    "settings" -> OpenTarget.SETTINGS
                    "browser" -> OpenTarget.BROWSER
                    else -> null
                } ?: return ReceiverResult(false, false)
                when (openTarget) {
                    OpenTarget.SETTINGS -> {
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // A "package" URI for this app's own package name, so the details
                            // screen of this app opens.
                            data = Uri.fromParts("package", activity.packageName, null)
                        }.run(activity::startActivity)
                        ReceiverResult(true, false)
                    }
                    OpenTarget.BROWSER -> {
                        // extra.url must parse with an http or https scheme; for example
                        // "mailto:a" is rejected. A missing url makes getString throw, which is
                        // caught and treated as no URI.
                        val uri = event.param<JSONObject>("extra")?.let {
                            try {
                                Uri.parse(it.getString("url")).takeIf { parsed ->
                                    when (parsed.scheme?.lowercase(Locale.ROOT)) {
                                        "http", "https" -> true
                                        else -> false
                                    }
                                }
                            } catch (e: Exception) {
                                null
                            }
                        } ?: return ReceiverResult(false, false)
                        Intent(Intent.ACTION_VIEW, uri).run(activity::startActivity)
                        ReceiverResult(true, false)
                    }
                }
            }
            "close" -> {
                // Reads jsonParameter directly, so unlike param there is no fallback to the plain
                // parameters for this command.
                val jsonParam = event.jsonParameter ?: return ReceiverResult(false, false)
                val type = try {
                    // optString gives "" when type is absent, and valueOf("") throws, so the catch
                    // below also covers that case.
                    NavigationScope.valueOf(jsonParam.optString("type").uppercase(Locale.ROOT))
                } catch (e: IllegalArgumentException) {
                    // A missing or unknown type name returns unhandled.
                    return ReceiverResult(false, false)
                }

                // An empty url is turned into null before it is passed to the action.
                val url = jsonParam.optString("url", "").takeIf { it.isNotEmpty() }
                // Close actions are chosen by the declaration order of NavigationScope
                when (type.ordinal) {
                    // Ordinals 3 and 4 also pass the whole jsonParam to CloseWithDataAction; the
                    // other ordinals pass only the url.
                    0 -> runOnMainThread(CloseAction(0, this, url))
                    1 -> runOnMainThread(CloseAction(1, this, url))
                    2 -> runOnMainThread(CloseAction(2, this, url))
                    3 -> runOnMainThread(CloseWithDataAction(0, jsonParam, this, url))
                    4 -> runOnMainThread(CloseWithDataAction(1, jsonParam, this, url))
                    5 -> runOnMainThread(CloseAction(3, this, url))
                }
                // This is reached for every parsed type, so it reports handled even when no
                // ordinal branch above matched.
                ReceiverResult(true, false)
            }
            "show-local-notification" -> {
                // A missing level becomes "", which matches no case and returns unhandled.
                val level = when ((event.param<String>("level") ?: "").lowercase(Locale.getDefault())) {
                    "info" -> NotificationLevel.INFO
                    "warning" -> NotificationLevel.WARNING
                    "error" -> NotificationLevel.ERROR
                    else -> return ReceiverResult(false, false)
                }
                // An absent message is allowed and shows as empty text.
                val message = event.param<String>("message") ?: ""
                // May be null; unlike message-dialog, this branch does not refuse a missing sender
                // and passes the value on as is.
                val state = activity.currentEventSender
                val dispatchable = coordinator.eventSink
                // The action is optional; without it the notification is shown with no button.
                val action = (event.param<JSONObject>("action")?.let {
                    val title = it.optString("title", "")
                    val routableEvent = it.optJSONObject("event")?.let {
                        val routableUrl = it.optString("routableUrl", "")
                        val jsEvent = it.optJSONObject("triggerableJSEvent")?.let {
                            Pair(it.optString("name", ""), it.optJSONObject("params") ?: JSONObject())
                        }
                        NotificationButtonAction(
                            routableUrl,
                            state,
                            (jsEvent?.first ?: ""),
                            dispatchable,
                            (jsEvent?.second ?: JSONObject()),
                        )
                    }
                    // A button is added only when the title is non-empty and an event object is
                    // present; otherwise action becomes null.
                    if (title.isEmpty() || routableEvent == null) null else InAppNotificationAction(title, ThemeColors.current.widgetThemeColor.tint, routableEvent)
                })
                InAppNotification(
                    level,
                    message,
                    action,
                    NotificationRange.Constrained(activity.currentFragment?.containerView ?: activity.findViewById(activity.containerViewId)),
                ).let { runOnMainThread(UploadNotificationAction(it)) }
                ReceiverResult(true, false)
            }
            "message-dialog" -> {
                // Without a current event sender the dialog is refused.
                val state = activity.currentEventSender ?: return ReceiverResult(false, true)
                // Every refusal and the success in this branch set the second flag to true, unlike
                // the other branches.
                val dispatchable = coordinator.eventSink
                val title = event.param<String>("title") ?: ""
                val message = event.param<String>("message") ?: ""
                // One of title or message is enough; only when both are empty is the dialog
                // refused.
                if (title.isEmpty() && message.isEmpty()) return ReceiverResult(false, true)
                val actions = event.param<JSONArray>("actions")
                // A missing or empty actions array refuses the dialog before any buttons are
                // built.
                if (actions == null || actions.length() == 0) return ReceiverResult(false, true)
                val items = buildList<MessageDialogActionItem> {
                    for (i in 0 until actions.length()) {
                        actions.optJSONObject(i)?.let {
                            // A button needs a non-empty title; otherwise the entry is skipped.
                            val name = it.optString("title").takeIf { it.isNotEmpty() } ?: return@let null
                            // A missing or unrecognised style also drops the button rather than
                            // falling back to a default.
                            val style = it.optString("style").takeIf { it.isNotEmpty() }?.let {
                                when (it.lowercase(Locale.getDefault())) {
                                    "normal" -> ButtonStyle.NORMAL
                                    "highlight" -> ButtonStyle.HIGHLIGHT
                                    "cancel" -> ButtonStyle.CANCEL
                                    else -> null
                                }
                            } ?: return@let null
                            // A button without an action object is dropped as well.
                            val action = it.optJSONObject("action")?.let {
                                val routableUrl = it.optString("routableUrl", "")
                                val jsEvent = it.optJSONObject("triggerableJSEvent")?.let {
                                    Pair(it.optString("name", ""), it.optJSONObject("params") ?: JSONObject())
                                }
                                MessageDialogAction(
                                    routableUrl,
                                    (jsEvent?.first ?: ""),
                                    jsEvent?.let { JsonKt.toMap(it.second) } ?: mapOf(),
                                )
                            } ?: return@let null
                            // Each button gets the shared sender, the sink, the feedback callback
                            // and its own raw JSON entry.
                            MessageDialogActionItem(name, style, DialogButtonAction(action, state, dispatchable, feedback, it))
                        }?.let { add(it) }
                    }
                }
                // If every entry was dropped, items is empty and the dialog is still built and
                // shown.
                ActionDialogFragment.newInstance(title, message, items).apply {
                    // A non-cancelable dialog cannot be dismissed with back or by tapping outside,
                    // so only its buttons close it.
                    setCancelable(false)
                    // The qualified this is needed because inside apply, this refers to the
                    // fragment.
                    runOnMainThread(ShowActionDialogAction(this@BridgeEventHandler, this))
                }
                ReceiverResult(true, true)
            }
            "set-title" -> {
                // A missing title returns unhandled; the title is then handed to UploadUrlAction
                // on the main thread.
                val title = event.param<String>("title") ?: return ReceiverResult(false, false)
                runOnMainThread(UploadUrlAction(this, title))
                ReceiverResult(true, false)
            }
            "trigger-page-action" -> {
                // A missing event-name and an empty one are both rejected.
                val eventType = event.param<String>("event-name") ?: ""
                if (eventType.isEmpty()) return ReceiverResult(false, false)
                val params = event.param<JSONObject>("parameters")
                val map = params?.let { JsonKt.toMap(it) } ?: mapOf()
                // When eventSink is null nothing is dispatched, but the event is still reported as
                // handled.
                coordinator.eventSink?.dispatchEvent(eventType, map)
                ReceiverResult(true, false)
            }
            else -> ReceiverResult(false, false)
        }
    }

    // Reads from the JSON parameters when present, otherwise from the plain parameters.
    private inline fun <reified T> URLEvent.param(key: String): T? {
        // When jsonParameter exists, the plain parameters are ignored even for keys found only
        // there; a value of the wrong type yields null.
        val json = jsonParameter
        return if (json != null) json.opt(key) as? T else parameter[key] as? T
    }

    // Runs the block directly on the main thread, otherwise posts it to the main looper.
    private fun runOnMainThread(block: () -> Unit) {
        // Looper.isCurrentThread exists only from API 23; older versions compare loopers instead.
        val isMainThread = if (Build.VERSION.SDK_INT >= 23) {
            Looper.getMainLooper().isCurrentThread
        } else {
            Looper.myLooper() == Looper.getMainLooper()
        }
        if (isMainThread) {
            block()
        } else {
            // A posted block runs later, so process may return its result before the UI work has
            // happened.
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}
