/*
 * Performs one request on a prepared HttpURLConnection. It applies the headers that
 * HttpClient.INSTANCE.mergeHeaders returns for the stored header fields, sets both timeouts, reads
 * the whole response body, decodes it as UTF-8 and parses it as a JSON object. Every normal path
 * returns HttpResult.Success; network, read and parse failures leave as thrown exceptions rather
 * than as a Failure.
 */
package app.network;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

public final class HttpRequestFunction extends Lambda implements Function1 {
	@Override
	public Object invoke(Object param) {
		try {
			HttpURLConnection connection = (HttpURLConnection) param;
			Map headers = HttpClient.INSTANCE.mergeHeaders(this.headerFields);
			int connectTimeout = this.connectTimeout;
			int readTimeout = this.readTimeout;
			// Header names and values must be Strings, or the casts throw; this loop must run
			// before getInputStream, which connects.
			Iterator iterator = headers.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
			}
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			InputStream inputStream = connection.getInputStream();
			byte[] bytes = ByteStreamsKt.readBytes(inputStream);
			Charset charset = Charsets.UTF_8;
			String responseText = new String(bytes, charset);
			JSONObject json = new JSONObject(responseText);
			return new HttpResult.Success(json);
		} catch (Throwable thrown) {
			// Checked exceptions such as IOException or JSONException leave unchanged and
			// unwrapped.
			throw rethrow(thrown);
		}
	}

	public final Map<String, String> headerFields;
	public final int connectTimeout;
	public final int readTimeout;

	public HttpRequestFunction(Map<String, String> headerFields, int connectTimeout, int readTimeout) {
		super(1);
		this.headerFields = headerFields;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
