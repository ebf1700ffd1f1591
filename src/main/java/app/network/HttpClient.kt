/*
 * Runs HTTP calls over HttpURLConnection and keeps a map of headers shared by requests. request
 * opens the connection and hands it to a caller's block, such as MultipartRequest, which does the
 * I/O and may call mergeHeaders. URL, I/O and JSON failures come back as HttpResult.Failure values
 * rather than exceptions. A lock guards the shared map so that headers can be added and read from
 * different threads.
 */
package app.network

import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

object HttpClient {

    /**
     * One worker per available processor.
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())

    private val sharedHeaders: MutableMap<String, String> = mutableMapOf()

    private val lock = Any()

    fun mergeHeaders(headers: Map<String, String>): Map<String, String> {

        // Copies under the lock so the merge uses a stable snapshot while other threads add
        // headers.
        val shared = synchronized(lock) { sharedHeaders.toMap() }

        // On a duplicate name the shared value wins, because + lets the right map override. For
        // example, {A=1} + {A=2} gives A=2.
        return headers + shared
    }

    fun addSharedHeaders(fields: Map<String, String>) {

        synchronized(lock) {
            sharedHeaders.putAll(fields)
        }
    }

    fun request(url: String, block: HttpURLConnection.() -> HttpResult): HttpResult {

        var connection: HttpURLConnection? = null

        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.block()
        }
        catch (e: MalformedURLException) {
            // -10000 marks client-side failures that have no server status.
            HttpResult.Failure(HttpClientError(-10000, e.localizedMessage ?: "", emptyMap<String, Any>()))
        }
        catch (e: IOException) {

            connection?.let { conn ->
                // The server may describe the failure as JSON in the error stream
                val errorString = conn.errorStream?.bufferedReader()?.use { "" + it.readLine() } ?: ""

                try {
                    val map = JsonKt.toMap(JSONObject(errorString))

                    HttpResult.Failure(
                        HttpClientError(
                            map["code"] as? Int ?: conn.responseCode,
                            map["message"] as? String ?: "",
                            map["params"] as? Map<String, String> ?: emptyMap()
                        )
                    )

                } catch (ex: Exception) {
                    // Any parse failure reports the original IOException's message instead.
                    return HttpResult.Failure(HttpClientError(-10000, e.localizedMessage ?: "", emptyMap<String, Any>()))
                }

            } ?: HttpResult.Failure(HttpClientError(-10000, e.localizedMessage ?: "", emptyMap<String, Any>()))
        }
        catch (e: JSONException) {
            // -10001 marks a body that could not be read as JSON, for example a non-object success
            // response.
            HttpResult.Failure(HttpClientError(-10001, e.localizedMessage ?: "", emptyMap<String, Any>()))
        }
    }
}
