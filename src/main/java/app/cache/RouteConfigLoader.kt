/*
 * Loads the UI route config and the event route config concurrently, then builds the final rule
 * sets from them. When default events are enabled, it blends rules bundled in the app's assets
 * with the loaded ones. Event rules, and one global-scope URL rule per UI rule path, are
 * registered with the shared UrlRouter. The UI config is then published on RouteConfigManager,
 * listeners may be refreshed, and the fetch time is stored in preferences.
 */
package app.cache

import android.content.Context
import app.config2.AppSettings
import app.navigation.NavigationPrivilege
import app.navigation.NavigationRule
import app.navigation.NavigationTargetParameter
import app.navigation.RawNavigationRule
import app.navigation.RawUIConfig
import app.navigation.UIConfig
import app.navigation.MergeStrategy
import app.ui.actions.EventConfig
import app.url.event.URLEventRule
import app.router.dispatch.UrlRouter
import app.router.dispatch.RouterConfig
import app.router.scope.RoutingScope
import app.webview.settings.WebViewSettings
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object RouteConfigLoader {

	suspend fun loadRouteConfigs(
		appContext: Context,
		uiConfigUrl: String,
		eventConfigUrl: String
	): Unit = coroutineScope {
		// Both loads start at once inside coroutineScope, so a failure in either cancels the other
		// and is rethrown from its await.
		val uiConfigLoading = async {
			RouteConfigManager.resolveConfig(
				RouteConfigManager.INSTANCE,
				RouteConfigManager.fetchConfig(RouteConfigManager.INSTANCE, uiConfigUrl),
				AppSettings.routeConfig.uiRouteConfigFileName,
				UiConfigParser,
				appContext
			)
		}
		val eventConfigLoading = async {
			RouteConfigManager.resolveConfig(
				RouteConfigManager.INSTANCE,
				RouteConfigManager.fetchConfig(RouteConfigManager.INSTANCE, eventConfigUrl),
				AppSettings.routeConfig.eventRouteConfigFileName,
				UrlRuleParser.INSTANCE,
				appContext
			)
		}
		// Only the UI load's second pair element decides whether listeners are refreshed; the
		// event load's flag is dropped.
		val (uiResult, shouldNotifyRefresh) = uiConfigLoading.await()
		val uiJson = uiResult as RawUIConfig
		val eventConfig = eventConfigLoading.await().first as EventConfig
		val uiConfig: UIConfig
		val updatedEventConfig: EventConfig
		if (AppSettings.defaultEventsEnabled) {
			val defaultEvents: EventConfig = appContext.assets.open("default_event_rules.json")
				.run(RouteConfigManager.INSTANCE::readJson).run(UrlRuleParser.INSTANCE::parse)
			updatedEventConfig = EventConfig(
				eventConfig.callbackTrigger,
				eventConfig.jsonParameterKey,
				eventConfig.rules + defaultEvents.rules.filterNot {
					eventConfig.rules.any { rule -> rule.urlPattern == it.urlPattern }
				}
			)
			// merge the default UI rules with the loaded ones
			val rawRules = uiJson.rawRules
			val defaultRules: List<NavigationRule> =
				appContext.assets.open("default_ui_rules.json")
					.run(RouteConfigManager.INSTANCE::readJson).run(UiConfigParser::parseRules)
					.map(RawNavigationRule::build)
			val uiRules = defaultRules.toMutableList()

			for (rawRule in rawRules) {
				// The search runs on the unchanged defaultRules, and new rules are only appended
				// after them, so index also points at the same rule in uiRules; a loaded path seen
				// twice updates that slot twice, and the last one wins.
				val index = defaultRules.indexOfFirst { it.path == rawRule.path }
				if (index == -1) {  // add new rule
					uiRules.add(rawRule.build())
				} else {  // update existing rule
					// A null or any other merge strategy leaves the default rule at that index
					// unchanged.
					when (rawRule.mergeStrategy) {
						MergeStrategy.REPLACE ->  // replace with new rule
							uiRules[index] = rawRule.build()

						// Each target parameter field takes the loaded value and falls back to the
						// default only when the loaded value is null.
						MergeStrategy.MERGE ->  // merge with default rule
							uiRules[index] = defaultRules[index].let { oldRule ->
								NavigationRule(
									rawRule.path,
										rawRule.privileges.takeIf(List<NavigationPrivilege>::isNotEmpty)
											?.toMutableList()?.apply {
												// Loaded privileges come first, then default
												// privileges whose urlPattern is not already
												// present; an empty loaded list keeps the default
												// privileges as they are.
												oldRule.privileges.forEach { oldPrivilege ->
													if (none { it.match.urlPattern == oldPrivilege.match.urlPattern }) {
														add(oldPrivilege)
													}
												}
											} ?: oldRule.privileges,
									NavigationTargetParameter(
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
									rawRule.mergeStrategy ?: oldRule.mergeStrategy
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
				uiJson.categories,
				uiJson.rawRules.map(RawNavigationRule::build),
				uiJson.defaultSettings
			)
		}
		updatedEventConfig.apply {
			// Empty strings leave the current RouterConfig.format and WebViewSettings.urlPrefix
			// untouched.
			if (jsonParameterKey.isNotEmpty()) RouterConfig.format = jsonParameterKey
			if (callbackTrigger.isNotEmpty()) WebViewSettings.urlPrefix = callbackTrigger
			rules.forEach(UrlRouter.instance::addRule)
		}
		// Every UI rule path is also registered as a URL rule in the global routing scope, after
		// the event rules.
		uiConfig.rules.forEach {
			UrlRouter.instance.addRule(
				URLEventRule(
					it.path,
					RoutingScope.GlobalScope.instance
				)
			)
		}
		// The config is set before listeners refresh, so they read the new config.
		RouteConfigManager.config = uiConfig
		if (shouldNotifyRefresh == true)
			RouteConfigManager.listeners.forEach(Refreshable::refresh)
		// The timestamp is written only when prefs is non-null, and apply() saves it
		// asynchronously.
		PreferencesHolder.prefs?.edit()?.putLong(
			"LAST_CONFIG_FETCHING_TIME_STAMP",
			System.currentTimeMillis()
		)?.apply()
	}
}
