/*
 * Turns one map entry into a URL-encoded key=value string through AppLog.urlEncode; one shared
 * instance serves all callers, as it holds no state.
 */
package app.network;

import java.util.Map;

import app.log.AppLog;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class QueryParamFormatter extends Lambda implements Function1 {
	// Formats a map entry as an encoded "key=value" pair.
	@Override
	public Object invoke(Object param) {
		Map.Entry entry = (Map.Entry) param;
		StringBuilder builder = new StringBuilder();
		builder.append(AppLog.urlEncode((String) entry.getKey()));
		builder.append("=");
		// Keys must be Strings; any value type works through toString(), but a null value throws
		// NullPointerException.
		builder.append(AppLog.urlEncode(entry.getValue().toString()));
		return builder.toString();
	}

	public static final QueryParamFormatter instance;

	static {
		instance = new QueryParamFormatter();
	}

	public QueryParamFormatter() {
		super(1);
	}
}
