/*
 * Value type that carries an error code, a message and a parameter map, compared, hashed and
 * printed field by field; HttpResult.Failure wraps it.
 */
package app.network;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HttpClientError {
	public HttpClientError(int code, String message, Map<String, ? extends Object> parameters) {
		super();
		this.code = code;
		this.message = message;
		// The map is kept as given, not copied, so later changes by the caller show through here.
		this.parameters = (Map<String, Object>) parameters;
	}

	public final int code;
	public final String message;
	public final Map<String, Object> parameters;

	// Bit 4 of the defaults mask selects an empty parameter map in place of the map argument.
	public HttpClientError(int code, String message, Map map, int defaults) {
		// Example: defaults 4 or 5 gives an empty map, since 5 & 4 is 4, while defaults 0 or 3
		// keeps the map argument.
		this(code, message, (defaults & 4) != 0 ? MapsKt.emptyMap() : map);
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof HttpClientError)) {
			return false;
		}
		HttpClientError error = (HttpClientError) other;
		if (this.code != error.code) {
			return false;
		}
		if (!Intrinsics.areEqual(this.message, error.message)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.parameters, error.parameters)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int result = this.code * 31;
		// The hash is (code * 31 + message hash) * 31 + parameters hash; message and parameters
		// must be non-null here, unlike equals, which accepts nulls.
		result = (this.message.hashCode() + result) * 31;
		return this.parameters.hashCode() + result;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("HttpClientError(code=");
		builder.append(this.code);
		builder.append(", message=");
		builder.append(this.message);
		builder.append(", parameters=");
		builder.append(this.parameters);
		builder.append(')');
		return builder.toString();
	}
}
