/*
 * Converts a JSON UI configuration into RawUIConfig, which holds the categories, the navigation
 * rules and the default settings. parse reads the top level and hands the "rules" array to
 * parseRules. Each rule's own page is parsed by parsePage with no parent. Its privileges are then
 * parsed by parseRule, which takes the built rule page as the parent, so any key a privilege
 * leaves out is inherited from its rule. The remaining helpers keep no state; each turns one JSON
 * fragment into a typed value.
 */
package app.cache

import android.annotation.SuppressLint
import android.util.Size
import app.ui.actions.Language
import app.navigation.*
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

object UiConfigParser : JsonParser<RawUIConfig> {

    override fun parse(json: JSONObject): RawUIConfig {
        // A missing "default-settings" object falls back to the no-argument
        // UIConfigDefaultSettings. When the object is present, each of its four URLs defaults to
        // an empty string.
        val defaultSettings = json.optJSONObject("default-settings")?.let {
            UIConfigDefaultSettings(
                it.optString("home-url", ""),
                it.optString("search-url", ""),
                it.optString("login-url", ""),
                it.optString("share-from", "")
            )
        } ?: UIConfigDefaultSettings()

        // A missing "categories" array gives an empty list instead of null.
        val categories = json.optJSONArray("categories")?.let { array -> mapObjects<UICategory>(array) {
            CategoryParser(this).invoke(it) as UICategory?
        } } ?: emptyList()

        val rules = parseRules(json)

        return RawUIConfig(
            categories,
            rules,
            defaultSettings
        )
    }

    /**
     * Returns one RawNavigationRule for each usable entry in "rules", or an empty list when the
     * array is absent. An entry with an empty or missing "path" is dropped. A JSONException thrown
     * anywhere while parsing an entry, including inside its privileges, also drops that whole
     * entry rather than failing the parse.
     */
    fun parseRules(baseJson: JSONObject): List<RawNavigationRule> {
        return baseJson.optJSONArray("rules")?.let { array -> mapObjects<RawNavigationRule>(array) {
            try {
                val path = it.optString("path")
                if (path.isNotEmpty()) {
                    // The rule's page has no parent, so any key it omits stays null. Its built
                    // form then serves as the parent of every privilege below.
                    val targetParam = parsePage(it, null)
                    val privileges = it.optJSONArray("privileges")?.let { privilegesJson ->
                        val topParameters = targetParam.build()
                        (0 until privilegesJson.length()).mapNotNull { index ->
                            privilegesJson.optJSONObject(index)?.let { privilegeJson ->
                                parseRule(privilegeJson, topParameters)
                            }
                        }
                    } ?: emptyList()
                    // The comparison ignores case, so "Replace" and "OVERRIDE" both give REPLACE.
                    // Any other value, including an empty or missing one, gives APP_PREFERRED.
                    val mergeStrategy = if (it.optString("merge-strategy", "")
                            .isNotEmpty()) {
                        when (it.optString("merge-strategy", "").lowercase(Locale.getDefault())) {
                            "replace", "override" -> MergeStrategy.REPLACE
                            else -> MergeStrategy.APP_PREFERRED
                        }
                    } else MergeStrategy.APP_PREFERRED

                    RawNavigationRule(
                        path,
                        privileges,
                        targetParam,
                        mergeStrategy
                    )
                } else null
            } catch (e: JSONException) {
                null // skip invalid json
            }
        } } ?: emptyList()
    }

    /**
     * Returns null unless "match" is an object and the entry holds a usable "redirect" or
     * "preferred" object.
     */
    fun parseRule(
        baseJson: JSONObject,
        topParameters: NavigationTargetParameter?
    ): NavigationPrivilege? {
        val match = baseJson.optJSONObject("match")?.let {
            val url = it.optString("url", "")
            NavigationPrivilegeMatch(
                url
            )
        } ?: return null
        // "redirect" is checked before "preferred". If "redirect" is present but is not an object,
        // the result is null and "preferred" is not tried.
        val tmpData = when {
            baseJson.has("redirect") -> baseJson.optJSONObject("redirect")?.let {
                val path = it.optString("path", "")
                NavigationPrivilegeDetail.Redirect(
                    NavigationPrivilegeRedirect(
                        path
                    )
                )
            }
            // The preferred page inherits from topParameters. For example, a privilege that sets
            // only "refresh" keeps the rule's title and transition.
            baseJson.has("preferred") -> baseJson.optJSONObject("preferred")?.let {
                NavigationPrivilegeDetail.Preference(parsePage(it, topParameters).build())
            }
            else -> null
        } ?: return null
        return NavigationPrivilege(match, tmpData)
    }

    /**
     * Accepts the four corners with or without a hyphen, plus "center", ignoring case. An empty,
     * missing or unknown value gives null.
     */
    @SuppressLint("DefaultLocale")
    fun parseDecoration(baseJson: JSONObject): DecorationPosition? {
        val ret = baseJson.optString("decoration", "")
        if (ret.isEmpty()) return null
        return when (ret.lowercase(Locale.getDefault())) {
            "top-left", "topleft" -> DecorationPosition.TOP_LEFT
            "top-right", "topright" -> DecorationPosition.TOP_RIGHT
            "bottom-left", "bottomleft" -> DecorationPosition.BOTTOM_LEFT
            "bottom-right", "bottomright" -> DecorationPosition.BOTTOM_RIGHT
            "center" -> DecorationPosition.CENTER
            else -> null
        }
    }

    /**
     * Examples: "ff00ff" parses to 0xFF00FF, then gets the 0xFF alpha byte, giving 0xFFFF00FF.
     * "80ff0000" has eight digits, so its own alpha of 0x80 is kept. Any text that does not parse
     * as hexadecimal gives null.
     */
    fun parseColor(hex: String): Int? {
        return if (hex.isEmpty()) null else {
            try {
                // try to parse such as "ff00ff"
                var color = hex.toLong(16).toInt()
                // The check uses string length, so "00ff" also counts as having no alpha and
                // becomes opaque.
                if (hex.length <= 6) {
                    // no alpha bits, so make it fully opaque
                    color = color or (0x0000000FF shl 24)
                }
                color
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Returns the inherited style when "type" is empty or not recognised, so a bad value never
     * clears the parent's transition.
     */
    @SuppressLint("DefaultLocale")
    fun parseTransition(
        baseJson: JSONObject,
        top: NavigationTransitionStyle?
    ): NavigationTransitionStyle? {
        val type = baseJson.optString("type", "")
        return when {
            type.isEmpty() -> top
            else -> {
                when (type.lowercase(Locale.getDefault())) {
                    "modal" -> NavigationTransitionStyle.Modal(baseJson.optBoolean("closeable", true))
                    "push" -> NavigationTransitionStyle.None.INSTANCE
                    "cross-dissolve", "crossdissolve", "cross" -> NavigationTransitionStyle.Push.INSTANCE
                    "popup" -> {
                        // Each popup side falls back to its default only when the key is missing
                        // or empty. A non-empty value is passed to TransitionSide.parse as it is.
                        val showing = baseJson.optString("showing", "")
                            .takeIf { it.isNotEmpty() }
                            ?.let { TransitionSide.parse(it) }
                            ?: TransitionSide.CENTER_EXPANDING
                        val dismissing = baseJson.optString("dismissing", "")
                            .takeIf { it.isNotEmpty() }
                            ?.let { TransitionSide.parse(it) }
                            ?: TransitionSide.CENTER_SHRINKING
                        // An object with one or two keys becomes a Size, and any missing dimension
                        // reads as 0. For example, {"width":300} gives Size(300, 0). An empty
                        // object, an object with more than two keys, or a missing key gives
                        // Size(0, 0).
                        val preferredSize = baseJson.optJSONObject("preferred-size")
                            ?.let {
                                if (it.length() <= 0 || it.length() > 2) null else {
                                    Size(
                                        it.optInt("width", 0),
                                        it.optInt("height", 0)
                                    )
                                }
                            } ?: Size(0, 0)
                        val dismissable = baseJson.optBoolean("dismissable", true)
                        NavigationTransitionStyle.Popup(
                            PopupTransitionConfig(
                                showing,
                                dismissing,
                                preferredSize,
                                dismissable
                            )
                        )
                    }
                    else -> top
                }
            }
        }
    }

    /**
     * Builds a title map for every Language whose name appears as a key in lower case, upper case
     * or the exact enum name, tried in that order. Entries from inherit fill in only the languages
     * not found here, so local titles always win.
     */
    @SuppressLint("DefaultLocale")
    fun parseLocalizedTitles(
        baseJson: JSONObject,
        inherit: Map<Language, String>
    ): Map<Language, String> {
        return mutableMapOf<Language, String>().also { map ->
            Language.values().forEach { l ->
                var str = baseJson.optString(l.name.lowercase(Locale.getDefault()), "")
                if (str.isEmpty()) {
                    str = baseJson.optString(l.name.uppercase(), "")
                }
                if (str.isEmpty()) {
                    str = baseJson.optString(l.name, "")
                }
                if (str.isNotEmpty()) {
                    map[l] = str
                }
            }
            inherit.forEach { (k, v) ->
                if (!map.containsKey(k)) {
                    map[k] = v
                }
            }
        }
    }

    /**
     * Each field is taken from baseJson when its key is present, and otherwise from topParameters.
     * With no parent, an absent key leaves the field null.
     */
    @Throws(JSONException::class)
    fun parsePage(
        baseJson: JSONObject,
        topParameters: NavigationTargetParameter?
    ): RawNavigationTargetParam {
        val title = baseJson.run {
            if (has("title")) {
                // getString is the only throwing read here, which is why the method declares
                // JSONException. parseRules catches that exception.
                getString("title")
            } else {
                topParameters?.title
            }
        }
        val localizedTitles = baseJson.run {
            // A local "title-i18n" object is merged over the parent's map. Without that object,
            // the parent's map is used unchanged.
            optJSONObject("title-i18n")?.let {
                parseLocalizedTitles(
                    it,
                    topParameters?.titleI18n ?: mapOf()
                )
            } ?: topParameters?.titleI18n
        }

        val disposable = if (baseJson.has("disposable")) {
            baseJson.optBoolean("disposable", false)
        } else {
            topParameters?.disposable
        }

        val loginRequired = if (baseJson.has("login-required")) {
            baseJson.optBoolean("login-required", false)
        } else {
            topParameters?.loginRequired
        }

        val transition = if (baseJson.has("transition-style")) {
            // If "transition-style" exists but is not an object, the result is null rather than
            // the inherited value.
            baseJson.optJSONObject("transition-style")?.let {
                parseTransition(
                    it,
                    topParameters?.transition
                )
            }
        } else {
            topParameters?.transition
        }

        val statusBarStyle = if (baseJson.has("status-bar-style")) {
            // Only "light", in any case, selects LIGHT_CONTENT. Every other value, including an
            // empty one, selects DEFAULT.
            when (baseJson.optString("status-bar-style", "").lowercase()) {
                "light" -> StatusBarStyle.LIGHT_CONTENT
                else -> StatusBarStyle.DEFAULT
            }
        } else {
            topParameters?.statusBarStyle
        }

        val refresh = if (baseJson.has("refresh")) {
            baseJson.optBoolean("refresh", true)
        } else {
            topParameters?.refreshable
        }
        val scrollableConfig = if (baseJson.has("scrollable")) {
            // A true "scrollable" gives a custom config whose vertical indicator defaults to
            // shown. A false one resets the page to the default config.
            if (baseJson.optBoolean("scrollable", true)) {
                val showVertical = if (baseJson.has("show-vertical-scroll-indicator")) {
                    baseJson.optBoolean("show-vertical-scroll-indicator", true)
                } else {
                    true
                }
                ScrollingConfig.Custom(showVertical, false)
            } else {
                ScrollingConfig.Default.INSTANCE
            }
        } else {
            topParameters?.scrollingConfig
        }
        // Visibilities set here override the parent's per toolbar location. Locations that are not
        // set, or whose value is unknown, keep the parent's setting. For example,
        // {"nav-bar":"always-hide"} under a parent with TOP_BAR and BOTTOM_BAR both set to
        // ALWAYS_SHOW gives TOP_BAR = ALWAYS_HIDE and BOTTOM_BAR = ALWAYS_SHOW.
        val barReactions = if (baseJson.has("bar-reaction")) {
            baseJson.optJSONObject("bar-reaction")?.let {
                val inherit = topParameters?.barReactions ?: mapOf()
                val topBarVisibility = when(it.optString("nav-bar", "").lowercase(Locale.getDefault())) {
                    "always-show" -> ToolbarVisibility.ALWAYS_SHOW
                    "always-hide" -> ToolbarVisibility.ALWAYS_HIDE
                    "hide-on-swipe" -> ToolbarVisibility.HIDE_ON_SWIPE
                    else -> null
                }
                val bottomBarVisibility = when(it.optString("tab-bar", "").lowercase(Locale.getDefault())) {
                    "always-show" -> ToolbarVisibility.ALWAYS_SHOW
                    "always-hide" -> ToolbarVisibility.ALWAYS_HIDE
                    "hide-on-swipe" -> ToolbarVisibility.HIDE_ON_SWIPE
                    else -> null
                }
                mutableMapOf<ToolbarLocation, ToolbarVisibility>().apply {
                    topBarVisibility?.let {s ->
                        this[ToolbarLocation.TOP_BAR] = s
                    }
                    bottomBarVisibility?.let { s ->
                        this[ToolbarLocation.BOTTOM_BAR] = s
                    }
                    inherit.forEach { (l, s) ->
                        if (this[l] == null) {
                            this[l] = s
                        }
                    }
                }
            }
        } else {
            topParameters?.barReactions
        }

        // Tabs are not inherited from topParameters. A missing array leaves tabs null, and an
        // entry that is not an object, or that has an empty title or url, is skipped.
        val tabs = baseJson.optJSONArray("tabs")?.let { tabsJson ->
            (0 until tabsJson.length()).mapNotNull { index ->
                tabsJson.optJSONObject(index)?.run {
                    val title = optString("title")
                    if (title.isEmpty()) return@run null
                    val url = optString("url")
                    if (url.isEmpty()) return@run null
                    var localizedTitle = optJSONObject("title-i18n")?.let {
                        // Tab titles are merged with an empty map, so only the tab's own
                        // translations are used.
                        parseLocalizedTitles(it, mapOf())
                    } ?: mapOf()
                    InnerTabConfig(
                        title = title,
                        titleI18n = localizedTitle,
                        url = url,
                    )
                }
            }
        }


        return RawNavigationTargetParam(
            title, localizedTitles, disposable, loginRequired, transition,
            statusBarStyle, refresh, scrollableConfig, barReactions, tabs
        )
    }

    /**
     * Splits on commas and drops any part that is not a number. Decimals are truncated, so
     * "12.7,3" gives Size(12, 3). Any count other than two numbers, for example "1,2,3" or "",
     * returns default.
     */
    fun parseSize(
        size: String,
        default: Size
    ): Size {
        return size.split(",").mapNotNull {
            try {
                it.toFloatOrNull()?.toInt()
            } catch (e: NumberFormatException) {
                null
            }
        }.let {
            if (it.size != 2) {
                default
            } else {
                Size(it[0], it[1])
            }
        }
    }

}
