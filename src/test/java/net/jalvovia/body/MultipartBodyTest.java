/*
 * Sends multipart uploads through HttpClient.INSTANCE to a local JDK HttpServer and checks both
 * the exact bytes on the wire and how responses become HttpResult values. Each test gets a fresh
 * server on a free loopback port. Its single handler records the method and Content-Type, the
 * X-Req header and the raw body, then answers with whatever status and body post stored just
 * before sending. These fields are written by the server thread and read by the test thread, so
 * they are atomic references or volatile.
 */
package net.jalvovia.body;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.HttpClient;
import app.network.HttpResult;
import app.network.MultipartRequest;

/** The upload's wire format (RequestBody.MultipartBody through MultipartRequest) and its result codes. */
@RunWith(RobolectricTestRunner.class)
public class MultipartBodyTest {
    private HttpServer server;
    private final AtomicReference<String> contentType = new AtomicReference<>();
    private final AtomicReference<String> header = new AtomicReference<>();
    private final AtomicReference<byte[]> body = new AtomicReference<>();
    private volatile int status;
    private volatile String response;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            contentType.set(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type"));
            header.set(ex.getRequestHeaders().getFirst("X-Req"));
            body.set(ex.getRequestBody().readAllBytes());
            // status and response are read here, so post must set them before it sends the
            // request.
            byte[] out = response.getBytes(StandardCharsets.UTF_8);
            // The body length is declared up front, so the client receives a fixed-length
            // response.
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // stop(0) shuts the server down at once, without waiting for open exchanges.
        server.stop(0);
    }

    private HttpResult post(String url, int status, String response, FormPart... parts) {
        this.status = status;
        this.response = response;
        // Every request carries the header X-Req: r and 5000 for both timeout arguments.
        return HttpClient.INSTANCE.request(url, new MultipartRequest(Collections.singletonMap("X-Req", "r"),
                new RequestBody.MultipartBody(Arrays.asList(parts)), 5000, 5000));
    }

    private String url() {
        // The /up path reaches the handler because the "/" context matches every path.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/up";
    }

    @Test
    public void partsAreWrittenWithBoundaryPartHeadersAndRawBytes() throws Exception {
        // The bytes 0 through 255 cover every byte value, so any text conversion of the file part
        // would show up in the byte comparison.
        byte[] image = new byte[256];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        // The filename's %2F must arrive unchanged in the part header.
        HttpResult result = post(url(), 200, "{\"ok\":true}",
                new FormPart("file", "selected_image_a%2Fb", image, "image/jpeg"),
                new FormPart("note", "n.txt", "hi".getBytes(StandardCharsets.UTF_8), "text/plain"));

        String type = contentType.get();
        // The type must be exactly a POST with a boundary of ten or more digits, and nothing after
        // it.
        assertTrue(type, type.matches("POST multipart/form-data; boundary=\\d{10,}"));
        String boundary = type.substring(type.indexOf('=') + 1);
        assertEquals("r", header.get());
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // Each part is written as "--" plus the boundary, CRLF, its two headers, a blank line and
        // then the raw bytes. A CRLF comes before the next delimiter, and the body ends with
        // "--boundary--" and no trailing CRLF.
        expected.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; "
                + "filename=\"selected_image_a%2Fb\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        expected.write(image);
        expected.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"note\"; "
                + "filename=\"n.txt\"\r\nContent-Type: text/plain\r\n\r\nhi\r\n--" + boundary + "--")
                .getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(expected.toByteArray(), body.get());
        assertTrue(((HttpResult.Success) result).json.getBoolean("ok"));
    }

    @Test
    public void failuresCarryTheServerCodeTheStatusOrTheClientCode() {
        FormPart part = new FormPart("file", "f", new byte[] {1}, "image/jpeg");
        // A 500 response whose JSON carries code and message yields a failure with exactly those
        // values.
        HttpResult.Failure fromServer = (HttpResult.Failure) post(url(), 500, "{\"code\":42,\"message\":\"full\"}", part);
        assertEquals(42, fromServer.error.code);
        assertEquals("full", fromServer.error.message);
        // When the JSON has no code, the HTTP status 503 becomes the error code.
        assertEquals(503, ((HttpResult.Failure) post(url(), 503, "{\"message\":\"busy\"}", part)).error.code);
        // An error status with a body that is not JSON yields the client code -10000.
        assertEquals(-10000, ((HttpResult.Failure) post(url(), 502, "gateway", part)).error.code);
        // A 200 response whose body is not JSON is still a failure, with code -10001.
        assertEquals(-10001, ((HttpResult.Failure) post(url(), 200, "not json", part)).error.code);
        // A string that is not a usable URL fails before any request is sent and gets the same
        // -10000 as the 502 case.
        assertEquals(-10000, ((HttpResult.Failure) post("no-url", 200, "{}", part)).error.code);
    }
}
