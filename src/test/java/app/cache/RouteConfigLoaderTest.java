/*
 * Tests the route config loader and the event rule parser under Robolectric. The first test saves
 * a UI config and an event config into the app's private files and runs loadRouteConfigs to the
 * end in a blocking coroutine. It then checks the merged navigation rules in
 * RouteConfigManager.config and the URL event metas added to UrlRouter.routeMetas. The second test
 * parses an event config JSON directly.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation.MergeStrategy;
import app.ui.actions.EventConfig;
import app.navigation.NavigationRule;
import app.router.dispatch.UrlEventMeta;
import app.router.dispatch.UrlRouter;
import app.router.scope.RoutingScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class RouteConfigLoaderTest {

    /**
     * Writes the JSON as UTF-8 into a private app file and replaces any earlier content;
     * try-with-resources closes the stream before the loader reads the file.
     */
    private static void save(Context context, String name, String json) throws Exception {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Saved UI and event configs are merged with the bundled defaults as the loader says. */
    @Test
    public void mergesLoadedRulesWithDefaults() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        save(context, "ui_config.json", "{\"version\":\"1.0.0\",\"rules\":["
                + "{\"path\":\"outer/:json\",\"merge-strategy\":\"Override\",\"title\":\"Web\"},"
                + "{\"path\":\"login/:json\",\"title\":\"Sign in\"},"
                + "{\"path\":\"new/:json\",\"title\":\"New\"}]}");
        save(context, "event_routes.json", "{\"version\":\"1.0.0\",\"jsonParameterKey\":\"json\",\"rules\":["
                + "{\"event\":\"copy/:json\",\"dispatch_target\":\"broadcast\"},"
                + "{\"event\":\"scan/:json\"}]}");
        // routeMetas is static and is not cleared between tests, so its size before loading marks
        // where this run's additions start.
        int before = UrlRouter.routeMetas.size();

        // runBlocking returns only after the suspending load has finished, so the assertions below
        // see its results.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                RouteConfigLoader.INSTANCE.loadRouteConfigs(context, "", "", continuation));

        List<NavigationRule> rules = RouteConfigManager.config.rules;
        // Four rules: the bundled ui rule, the bundled login rule kept in place of the saved one
        // that has no merge strategy, the saved outer rule in place of the bundled one, and the
        // appended new rule.
        assertEquals(4, rules.size());
        assertEquals("ui/:json", rules.get(0).path);
        assertTrue(rules.get(0).privileges.isEmpty());
        // login keeps the bundled rule
        assertEquals("Login", rules.get(1).targetParameter.title);
        // override replaces the bundled outer rule in place
        assertEquals("outer/:json", rules.get(2).path);
        assertEquals("Web", rules.get(2).targetParameter.title);
        assertSame(MergeStrategy.REPLACE, rules.get(2).mergeStrategy);
        // a new path is appended
        assertEquals("new/:json", rules.get(3).path);
        assertEquals("New", rules.get(3).targetParameter.title);

        // loaded event rules, then the defaults whose pattern no loaded rule has, then UI paths
        List<UrlEventMeta> added = UrlRouter.routeMetas.subList(before, UrlRouter.routeMetas.size());
        List<String> patterns = new ArrayList<>();
        for (UrlEventMeta meta : added) {
            patterns.add(meta.urlPattern);
        }
        // That is 2 saved event rules, 14 bundled defaults left after dropping those whose pattern
        // a saved rule has, and one meta per UI rule path: 20 in all, with the UI paths at indices
        // 16 to 19.
        assertEquals(2 + 14 + 4, added.size());
        assertEquals("copy/:json", patterns.get(0));
        // A saved dispatch_target of broadcast gives the meta the broadcast routing scope.
        assertSame(RoutingScope.BroadcastScope.instance, added.get(0).dispatchingScope);
        // A count of one shows that no default with the same pattern was added after the saved
        // rule.
        assertEquals(1, patterns.stream().filter("copy/:json"::equals).count());
        assertEquals("show-loading/:json", patterns.get(2));
        assertTrue(patterns.contains("auth-changed/:json"));
        // A default rule that was not overridden keeps its own scope, here the global one.
        assertSame(RoutingScope.GlobalScope.instance, added.get(patterns.indexOf("auth-changed/:json")).dispatchingScope);
        assertEquals(List.of("ui/:json", "login/:json", "outer/:json", "new/:json"), patterns.subList(16, 20));
    }

    /** An event config with a single rule keeps that rule, its trigger and its key. */
    @Test
    public void singleEventRuleIsKept() throws Exception {
        // callbackTrigger and jsonParameterKey come from the top level of the JSON, and each
        // rule's event value becomes its URL pattern.
        EventConfig config = UrlRuleParser.INSTANCE.parse(new JSONObject(
                "{\"callbackTrigger\":\"cb\",\"jsonParameterKey\":\"json\",\"rules\":[{\"event\":\"scan/:json\"}]}"));
        assertEquals("cb", config.callbackTrigger);
        assertEquals("json", config.jsonParameterKey);
        assertEquals(1, config.rules.size());
        assertEquals("scan/:json", config.rules.get(0).urlPattern);
    }
}
