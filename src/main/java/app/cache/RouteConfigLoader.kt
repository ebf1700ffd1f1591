package app.cache

import android.content.Context
import app.config2.AppSettings
import app.navigation.NavigationPrivilege
import app.navigation.NavigationRule
import app.navigation.NavigationTargetParameter
import app.navigation.RawNavigationRule
import app.navigation.UIConfig
import app.navigation.MergeStrategy
import app.ui.actions.EventConfig
import app.url.event.URLEventRule
import app.router.dispatch.UrlRouter
import app.router.dispatch.RouterConfig
import app.router.scope.GlobalScope
import app.webview.settings.WebViewSettings
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object RouteConfigLoader {

	suspend fun loadRouteConfigs(
		appContext: Context,
		uiConfigUrl: String,
		eventConfigUrl: String
	): Unit = coroutineScope {
		// Both fetches run at the same time. If either fails, coroutineScope cancels the other and
		// rethrows.
		val uiConfigLoading = async {
			RouteConfigManager.resolveConfig(
				config = RouteConfigManager.fetchRemoteConfig(uiConfigUrl),
				preloadedConfig = AppSettings.routeConfig.defaultUiConfig,
				parser = UiConfigParser,
				appContext = appContext
			)
		}
		val eventConfigLoading = async {
			RouteConfigManager.resolveConfig(
				config = RouteConfigManager.fetchRemoteConfig(eventConfigUrl),
				preloadedConfig = AppSettings.routeConfig.defaultEventConfig,
				parser = UrlRuleParser,
				appContext = appContext
			)
		}
		val (uiJson, shouldNotifyRefresh) = uiConfigLoading.await()
		// Only the UI config result decides whether listeners are refreshed.
		val eventConfig = eventConfigLoading.await().first
		val uiConfig: UIConfig
		val updatedEventConfig: EventConfig
		if (AppSettings.enabled) {
			val defaultEvents: EventConfig = appContext.assets.open("default_event_rules.json")
				.run(RouteConfigManager::readJson).run(UrlRuleParser::parse)
			updatedEventConfig = EventConfig(
				prefix = eventConfig.prefix,
				format = eventConfig.format,
				rules = eventConfig.rules + defaultEvents.rules.filterNot {
					eventConfig.rules.any { rule -> rule.urlPattern == it.urlPattern }
				}
			)
			// merge the default UI rules with the loaded ones
			val rawRules = uiJson.rawRules
			val defaultRules: List<NavigationRule> =
				appContext.assets.open("default_ui_rules.json")
					.run(RouteConfigManager::readJson).run(UiConfigParser::parseRules)
					.map(RawNavigationRule::build)
			val uiRules = defaultRules.toMutableList()

			for (rawRule in rawRules) {
				// The index is taken from defaultRules but also used on uiRules. This holds
				// because uiRules starts as a copy and new rules are only appended. If two raw
				// rules share a path, the later one wins, and MERGE always merges with the default
				// rule.
				val index = defaultRules.indexOfFirst { it.path == rawRule.path }
				if (index == -1) {  // add new rule
					uiRules.add(rawRule.build())
				} else {  // update existing rule
					when (rawRule.mergeStrategy) {
						MergeStrategy.REPLACE ->  // replace with new rule
							uiRules[index] = rawRule.build()

						MergeStrategy.MERGE ->  // merge with default rule
							uiRules[index] = defaultRules[index].let { oldRule ->
								NavigationRule(
									path = rawRule.path,
									privileges =
										rawRule.privileges.takeIf(List<NavigationPrivilege>::isNotEmpty)
											?.toMutableList()?.apply {
												oldRule.privileges.forEach { oldPrivilege ->
													if (none { it.match.pattern == oldPrivilege.match.pattern }) {
														add(oldPrivilege)
													}
												}
											} ?: oldRule.privileges,
									targetParameter = NavigationTargetParameter(
										title = rawRule.targetParam.title ?: oldRule.targetParameter.title,
										titleI18n = rawRule.targetParam.titleI18n
											?: oldRule.targetParameter.titleI18n,
										disposable = rawRule.targetParam.disposable
											?: oldRule.targetParameter.disposable,
										loginRequired = rawRule.targetParam.loginRequired
											?: oldRule.targetParameter.loginRequired,
										transition = rawRule.targetParam.transition
											?: oldRule.targetParameter.transition,
										statusBarStyle = rawRule.targetParam.statusBarStyle
											?: oldRule.targetParameter.statusBarStyle,
										refreshable = rawRule.targetParam.refreshable
											?: oldRule.targetParameter.refreshable,
										scrollingConfig = rawRule.targetParam.scrollingConfig
											?: oldRule.targetParameter.scrollingConfig,
										barReactions = rawRule.targetParam.barReactions
											?: oldRule.targetParameter.barReactions,
										innerTabs = rawRule.targetParam.innerTabs
											?: oldRule.targetParameter.innerTabs
									),
									mergeStrategy = rawRule.mergeStrategy ?: oldRule.mergeStrategy
								)
							}

						else -> Unit
					}
				}
			}
			uiConfig = UIConfig(uiJson.categories, uiRules, uiJson.defaultSettings)
		} else {
			updatedEventConfig = eventConfig
			uiConfig = UIConfig(
				categories = uiJson.categories,
				rules = uiJson.rawRules.map(RawNavigationRule::build),
				defaultSettings = uiJson.defaultSettings
			)
		}
		updatedEventConfig.apply {
			// An empty format or prefix keeps the previous setting.
			if (format.isNotEmpty()) RouterConfig.format = format
			if (prefix.isNotEmpty()) WebViewSettings.urlPrefix = prefix
			rules.forEach(UrlRouter::addRule)
		}
		// Every UI rule path is also registered as a global URL rule, after the event rules.
		uiConfig.rules.forEach {
			UrlRouter.addRule(
				URLEventRule(
					urlPattern = it.path,
					scope = GlobalScope
				)
			)
		}
		RouteConfigManager.config = uiConfig
		// Listeners are refreshed only after the new config is set, so they read the updated
		// rules.
		if (shouldNotifyRefresh)
			RouteConfigManager.listeners.forEach(NavigationEventListener::refresh)
		PreferencesHolder.prefs?.edit()?.putLong(
			"LAST_CONFIG_FETCHING_TIME_STAMP",
			System.currentTimeMillis()
		)?.apply()
	}
}
