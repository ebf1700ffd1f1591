/*
 * Contract for turning a JSONObject into a config value, with a helper that maps array elements
 * and drops gaps.
 */
package app.cache;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser<ResultConfig> {
    ResultConfig parse(JSONObject json) throws JSONException;

    /**
     * Applies transform to every object element of array; non-object elements and null results
     * are skipped.
     */
    default <R> List<R> mapObjects(JSONArray array, Function1<? super JSONObject, ? extends R> transform) {
        // Order is kept: for [{a}, 5, {b}] where transform returns null for {b}, the result holds
        // only the value for {a}.
        List<R> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject element = array.optJSONObject(i);
            R mapped = element == null ? null : transform.invoke(element);
            if (mapped != null) {
                result.add(mapped);
            }
        }
        return result;
    }
}
