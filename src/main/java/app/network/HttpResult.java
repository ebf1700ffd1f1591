/*
 * Result of a request: Success holds the parsed JSON object and Failure holds an HttpClientError;
 * callers tell them apart with instanceof.
 */
package app.network;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class HttpResult {
	/**
	 * The marker argument is ignored; both subclasses pass null.
	 */
	public HttpResult(DefaultConstructorMarker marker) {
	}

	public HttpResult() {
	}

	public static final class Success extends HttpResult {
		public Success(JSONObject jsonObject) {
			super(null);
			this.json = jsonObject;
		}

		public final JSONObject json;
	}

	public static final class Failure extends HttpResult {
		public Failure(HttpClientError error) {
			super(null);
			this.error = error;
		}

		public final HttpClientError error;
	}
}
