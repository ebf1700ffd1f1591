/*
 * Builds an EventConfig from JSON: the callbackTrigger and jsonParameterKey strings plus
 * URLEventRules built from the objects in the rules array. If rules is missing or is not an array,
 * getJSONArray throws. That exception is caught and produces the same empty config as an empty
 * array.
 */
package app.cache;

import app.ui.actions.EventConfig;
import app.router.scope.RoutingScope;
import app.url.event.URLEventRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONで定義されているURIルーティング設定を生成するクラス。
 */
public final class UrlRuleParser implements JsonParser<EventConfig> {

    public static final UrlRuleParser INSTANCE = new UrlRuleParser();

    /**
     * 取得済みのJSONオブジェクトから設定を生成して返す。
     * @param json 取得済みのJSONオブジェクト。
     * @return 生成した[EventConfig]。
     */
    @Override
    public EventConfig parse(JSONObject json) {
        try {
            final JSONArray rules = json.getJSONArray("rules");
            // An array with no entries yields an empty config with a blank trigger and
            // key.
            if (rules == null || rules.length() == 0) {
                // なくても許容する。
                final List<URLEventRule> rules2 = (List) EmptyList.INSTANCE;
                final EventConfig config = new EventConfig("", "", rules2);
                return config;
            }
            // optString returns the default for missing keys, so these lookups do not throw.
            String callbackTrigger = json.optString("callbackTrigger", "");
            String jsonParameterKey = json.optString("jsonParameterKey", "");
            List<URLEventRule> rules3 = new ArrayList();
            // parseRule returns null for rules it cannot build, and mapObjects drops those along
            // with any non-object elements.
            Iterator i$ = mapObjects(rules, (Function1<JSONObject, URLEventRule>) INSTANCE::parseRule).iterator();
            while (i$.hasNext()) {
                rules3.add((URLEventRule) i$.next());
            }
            return new EventConfig(callbackTrigger, jsonParameterKey, rules3);

        } catch (JSONException e) {
            final List<URLEventRule> rules5 = (List) EmptyList.INSTANCE;
            return new EventConfig("", "", rules5);
        }
    }

    /**
     * 1件のルール定義から[URLEventRule]を生成する。
     * @param rule ルール定義のJSONオブジェクト。
     * @return 生成できない場合はnull。
     */
    private URLEventRule parseRule(JSONObject rule) {
        URLEventRule eventRule = null;
        try {
            // A missing event key gives an empty string rather than an exception.
            String url = rule.optString("event");
            // Only the exact value "broadcast" selects BroadcastScope; a missing, empty or
            // differently cased value selects GlobalScope.
            RoutingScope target = Intrinsics.areEqual(rule.optString("dispatch_target"), "broadcast")
                    ? RoutingScope.BroadcastScope.instance : RoutingScope.GlobalScope.instance;
            eventRule = new URLEventRule(url, target);
        } catch (IllegalArgumentException e) {
            // 不正なルールは無視する。
        }
        return eventRule;
    }
}
