package app.network;

import java.util.Map;

import net.jalvovia.body.RequestBody;
import kotlin.jvm.functions.Function1;

/**
 * Runs one request on the executing thread and passes its result straight to resultHandler. If
 * request throws, the exception reaches the runner and resultHandler is never called.
 */
public final class RequestTask implements Runnable {
	@Override
	public final void run() {
		String url = this.url;
		Map headerFields = this.headerFields;
		RequestBody contentType = this.contentType;
		int connectTimeout = this.connectTimeout;
		int readTimeout = this.readTimeout;
		Function1 resultHandler = this.resultHandler;
		HttpClient client = HttpClient.INSTANCE;
		resultHandler.invoke(client.request(url, new MultipartRequest(headerFields, contentType, connectTimeout, readTimeout)));
	}

	public final String url;
	public final Map headerFields;
	public final RequestBody contentType;
	public final int connectTimeout;
	public final int readTimeout;
	public final Function1 resultHandler;

	public RequestTask(String url, Map headerFields, RequestBody contentType, int connectTimeout, int readTimeout, Function1 resultHandler) {
		this.url = url;
		this.headerFields = headerFields;
		this.contentType = contentType;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.resultHandler = resultHandler;
	}
}
