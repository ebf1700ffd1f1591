/*
 * Turns org.json trees into plain Java collections; unwrapJson and toMap call each other,
 * descending until only scalar leaves remain.
 */
package app.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

public final class JsonKt {
	// Converts JSON objects to maps and JSON arrays to lists, recursively; other values pass through.
	public final static Object unwrapJson(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			value = toMap((JSONObject) value);
		} else if (value instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) value;
			ArrayList list = new ArrayList<>();
			// Walks indices 0 to length - 1, so an empty array yields an empty list.
			Iterator iterator = RangesKt.until(0, jsonArray.length()).iterator();
			while (iterator.hasNext()) {
				Object element = jsonArray.get(((IntIterator) iterator).nextInt());
				list.add(unwrapJson(element));
			}
			value = list;
		}
		// Scalars and the JSONObject.NULL sentinel come back as they are, so a JSON null stays
		// that sentinel, not Java null.
		return value;
	}

	public final static Map<String, Object> toMap(JSONObject jsonObject) {
		try {
			// LinkedHashMap keeps keys in the order keys() yields them; for example,
			// {"a":[1,{"b":2}]} maps a to the list [1, {b=2}].
			Map<String, Object> result = new LinkedHashMap<>();
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = jsonObject.get(key);
				result.put(key, unwrapJson(value));
			}
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
