package app.cache;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser<ResultConfig> {
    /**
     * Converts one JSON object into a result and may throw JSONException.
     */
    ResultConfig parse(JSONObject json) throws JSONException;
}
