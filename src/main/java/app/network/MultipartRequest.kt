/*
 * Serves as the block for HttpClient.request. It POSTs a multipart/form-data body built from
 * RequestBody.MultipartBody parts and parses the response as a JSON object. Caller headers are
 * merged with HttpClient's shared ones, then Content-Type is set to carry the boundary.
 * Form-encoded, JSON and other bodies throw NullPointerException, which request does not catch.
 */
package app.network

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.HttpURLConnection
import net.jalvovia.body.RequestBody
import org.json.JSONObject

class MultipartRequest(
    val headers: Map<String, String>,
    val body: RequestBody,
    val connectTimeout: Int,
    val readTimeout: Int
) : (HttpURLConnection) -> HttpResult {

    override fun invoke(conn: HttpURLConnection): HttpResult {

        val allHeaders = HttpClient.mergeHeaders(headers)

        val (contentType, data) = when (body) {

            is RequestBody.FormUrlEncoded ->
                throw NullPointerException()

            is RequestBody.JsonBody ->
                throw NullPointerException()

            is RequestBody.MultipartBody -> {

                // The boundary is the current time in milliseconds written as decimal digits.
                val boundary = System.currentTimeMillis().toString()

                val outStream = ByteArrayOutputStream()

                // Each part: boundary line, part headers, blank line, then the raw content
                body.parts.forEach { part ->
                    outStream.write("--$boundary\r\n".toByteArray())
                    // Name and filename are inserted into the quotes as given.
                    outStream.write("Content-Disposition: form-data; name=\"${part.name}\"; filename=\"${part.filename}\"\r\n".toByteArray())
                    outStream.write("Content-Type: ${part.contentType}".toByteArray())
                    outStream.write("\r\n".toByteArray())
                    outStream.write("\r\n".toByteArray())
                    outStream.write(part.data)
                    outStream.write("\r\n".toByteArray())
                }

                // The trailing "--" marks the closing delimiter after the last part.
                outStream.write("--$boundary--".toByteArray())

                "multipart/form-data; boundary=$boundary" to outStream.toByteArray()
            }

            else ->
                throw NullPointerException()
        }

        // Applied before Content-Type so the computed multipart type replaces any Content-Type in
        // the merged headers.
        allHeaders.forEach { (name, value) -> conn.setRequestProperty(name, value) }

        conn.setRequestProperty("Content-Type", contentType)
        conn.requestMethod = "POST"
        // The JDK's HttpURLConnection refuses outputStream without it; Android's allows a POST
        // body either way.
        conn.doOutput = true
        conn.connectTimeout = connectTimeout
        conn.readTimeout = readTimeout

        // Getting the stream connects, so method, headers and timeouts must all be set before this
        // line.
        val outputStream = conn.outputStream
        val dataStream = DataOutputStream(outputStream)
        dataStream.write(data)
        dataStream.flush()
        dataStream.close()
        outputStream.close()

        // On an error status, inputStream throws IOException, and request then builds the failure
        // from the error stream.
        val resultString = conn.inputStream.readBytes().decodeToString()

        // A body that is not a JSON object throws JSONException, which request reports as -10001.
        return HttpResult.Success(JSONObject(resultString))
    }
}
