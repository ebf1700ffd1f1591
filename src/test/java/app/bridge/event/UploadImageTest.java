/*
 * Runs the upload-image bridge event end to end against a local HttpServer, which records each
 * request as five strings (method, content type, body, cookie, user agent) and answers with the
 * status and JSON held in the volatile fields. Each test sends the event, taps an item in the
 * choice dialog, feeds picker and crop results back through Robolectric's shadow activity, then
 * polls the request queue and decodes the multipart JPEG. The reply to the page is found by its
 * hash in the last evaluated JavaScript.
 */
package app.bridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;

import com.canhub.cropper.CropImage;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import app.guide.fragment.UploadDialog;
import app.network.LogConfig;
import app.ui.dialog.ActionDialogFragment;
import io.weltavik.android.app.sytadex.AppHarness;
import io.weltavik.android.app.sytadex.R;

/** J9 upload-image: dialog, gallery pick, real crop activity, multipart upload, reply to the page. */
@RunWith(RobolectricTestRunner.class)
public class UploadImageTest {
    private HttpServer server;
    /**
     * Filled on the server's handler thread and read by the test thread with a timed poll, so a
     * missing upload fails instead of hanging.
     */
    private final LinkedBlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
    /**
     * Volatile because the handler thread reads it while a test may have set it just before
     * sending the event.
     */
    private volatile int status = 200;
    private volatile String response = "{\"url\":\"https://img.example/1.jpg\",\"id\":7}";
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; url() reads it back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            // ISO-8859-1 maps each byte to one char, so the binary JPEG survives as a String and
            // uploaded() gets the same bytes back with getBytes in that charset.
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            requests.add(new String[] {ex.getRequestMethod(), ct, body, ex.getRequestHeaders().getFirst("Cookie"),
                    ex.getRequestHeaders().getFirst("User-Agent")});
            byte[] out = response.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            // The length is the byte count of the UTF-8 body, and the headers must go out before
            // the body is written.
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        app = AppHarness.start(null);
        // Drains whatever app start launched for a result, so later
        // getNextStartedActivityForResult calls see only what the upload starts.
        while (shadowOf(app.activity).getNextStartedActivityForResult() != null) {
            // only what the upload starts is looked at
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    private UploadDialog sendUpload(int maxDimen, String hash) throws Exception {
        // The hash comes back in the page reply, which is how reply() tells one upload's answer
        // from another's.
        JSONObject json = new JSONObject().put("uploadingUrl", url()).put("maxDimen", maxDimen).put("hash", hash);
        assertTrue(app.sendEvent("upload-image", json));
        UploadDialog dialog = (UploadDialog) app.activity.getSupportFragmentManager()
                .findFragmentByTag(app.activity.dialogFragmentTag);
        assertNotNull("UploadDialog shown", dialog);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private Uri image(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The size in the name keeps cases from overwriting each other's file; PNG at quality 100
        // keeps the pixels exact.
        File file = new File(app.activity.getCacheDir(), "picked_" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Gallery choice, picker result, crop result: the request the server got (method, type, body, cookie, agent). */
    private String[] pickCropUpload(UploadDialog dialog, Uri picked) throws Exception {
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, 1, 1);
        AppHarness.idle();
        // Item 1 of the choice list picks from the gallery, which starts an ACTION_PICK for a
        // result.
        IntentForResult pick = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(app.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AppHarness.idle();
        IntentForResult crop = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals("com.canhub.cropper.CropImageActivity", crop.intent.getComponent().getClassName());
        // The picked URI stands as both original and cropped URI, with empty rects, no rotation
        // and sample size 1, so the upload reads the picked file at its own size.
        CropImage.ActivityResult result = new CropImage.ActivityResult(picked, picked, null, new float[8],
                new Rect(), 0, new Rect(), 1);
        shadowOf(app.activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result));
        // The upload does not arrive during idle(), so this waits up to 10 seconds and gets null
        // on timeout.
        String[] request = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("upload reached the server", request);
        return request;
    }

    /** Waits for the reply to the page carrying the hash and returns its JSON. */
    private JSONObject reply(String hash) throws Exception {
        // Wall-clock wait up to 5 seconds, idling the main looper on each pass so JavaScript
        // posted from the upload's callback gets run.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            AppHarness.idle();
            String js = app.lastJs();
            // The hash is matched as a quoted JSON string anywhere in the script.
            if (js != null && js.contains("\"" + hash + "\"")) {
                assertTrue(js, js.startsWith("$es.trigger(") && js.endsWith(")"));
                return new JSONObject(js.substring("$es.trigger(".length(), js.length() - 1));
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply for " + hash + ", last js: " + app.lastJs());
    }

    /** The JPEG in the single part `file` of a multipart request. */
    private static Bitmap uploaded(String[] request) {
        assertEquals("POST", request[0]);
        assertTrue(request[1], request[1].startsWith("multipart/form-data; boundary="));
        String boundary = request[1].substring("multipart/form-data; boundary=".length());
        String body = request[2];
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"selected_image_";
        assertTrue(body, body.startsWith(head));
        // 30 is the length of the part header's end: 2 for CRLF, 24 for "Content-Type:
        // image/jpeg", 4 for the blank line.
        int data = body.indexOf("\r\nContent-Type: image/jpeg\r\n\r\n") + 30;
        assertTrue(body.endsWith("\r\n--" + boundary + "--"));
        // The trailer "\r\n--" + boundary + "--" is boundary length plus 6 chars, cut off the end.
        byte[] jpeg = body.substring(data, body.length() - boundary.length() - 6).getBytes(StandardCharsets.ISO_8859_1);
        // FF D8 is the JPEG start-of-image marker, so the part is a JPEG, not the source PNG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull("part is a decodable JPEG", bitmap);
        return bitmap;
    }

    @Test
    public void galleryPickIsCroppedScaledUploadedAndTheServerJsonReplied() throws Exception {
        Uri picked = image(200, 120);
        CookieManager.getInstance().setCookie(url(), "sid=abc");
        String[] request = pickCropUpload(sendUpload(100, "h1"), picked);
        // The part's filename is "selected_image_" followed by the URL-encoded picked URI.
        assertTrue(request[2].contains("filename=\"selected_image_" + URLEncoder.encode(picked.toString(), "UTF-8") + "\"\r\n"));
        assertTrue(request[3], request[3].contains("sid=abc"));
        assertTrue(request[4], request[4].endsWith("; " + Build.VERSION.RELEASE + ")")); // the shared User-Agent
        Bitmap bitmap = uploaded(request);
        // 200x120 with maxDimen 100: the larger side 200 becomes 100, factor 0.5, so height 120
        // becomes 60.
        assertEquals(100, bitmap.getWidth());
        assertEquals(60, bitmap.getHeight());
        JSONObject reply = reply("h1");
        assertEquals("upload-image", reply.getString("eventName"));
        assertEquals("https://img.example/1.jpg", reply.getString("url"));
        assertEquals(7, reply.getInt("id"));
    }

    @Test
    public void maxDimenScalesTheLargestSideAndZeroKeepsTheSize() throws Exception {
        // Each row is maxDimen, source width, source height, expected width, expected height:
        // 100x80 at 50 gives 50x40; 80x200 at 50 scales the height by 0.25, giving 20x50; maxDimen
        // 0 keeps 100x80.
        int[][] cases = {{50, 100, 80, 50, 40}, {50, 80, 200, 20, 50}, {0, 100, 80, 100, 80}};
        for (int[] c : cases) {
            Bitmap bitmap = uploaded(pickCropUpload(sendUpload(c[0], "s" + c[1] + c[2]), image(c[1], c[2])));
            assertEquals("width for maxDimen " + c[0], c[3], bitmap.getWidth());
            assertEquals("height for maxDimen " + c[0], c[4], bitmap.getHeight());
            // Waiting for each reply lets one upload finish before the next case opens its dialog.
            reply("s" + c[1] + c[2]);
        }
    }

    @Test
    public void dismissedChoiceRepliesEmpty() throws Exception {
        sendUpload(100, "h2").getDialog().cancel();
        JSONObject reply = reply("h2");
        // The reply has just two keys, so no server fields are added when the choice is dismissed.
        assertEquals(2, reply.length());
        // Cancelling starts neither the picker nor the camera.
        assertNull(shadowOf(app.activity).getNextStartedActivityForResult());
    }

    @Test
    public void takeAPhotoWithoutCameraPermissionOffersSettingsAndRepliesEmpty() throws Exception {
        ((AlertDialog) sendUpload(100, "h4").getDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 takes a photo; without CAMERA granted no capture starts and a permission dialog
        // is shown instead.
        AppHarness.idle();
        assertNull(shadowOf(app.activity).getNextStartedActivityForResult());
        ActionDialogFragment shown = (ActionDialogFragment) app.activity.getSupportFragmentManager()
                .findFragmentByTag(app.activity.dialogFragmentTag);
        assertEquals(app.activity.getString(R.string.titlePermissionRequest), shown.title);
        // The empty reply is already sent while the permission dialog is still open.
        assertEquals(2, reply("h4").length());
        shown.dismiss();
        // With CAMERA the camera starts.
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((AlertDialog) sendUpload(100, "h5").getDialog()).getListView().performItemClick(null, 0, 0);
        AppHarness.idle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app.activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void serverErrorIsLoggedAndRepliesEmpty() throws Exception {
        // Set before the event so the server thread answers this upload with a 500 and an error
        // body.
        status = 500;
        response = "{\"code\":42,\"message\":\"disk full\"}";
        LogConfig.enabled = true; // as in a debugging build; the app turns it off at start
        // The request is still checked as a valid multipart JPEG; only the server's answer fails.
        uploaded(pickCropUpload(sendUpload(100, "h3"), image(40, 30)));
        JSONObject reply = reply("h3");
        assertEquals(2, reply.length());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BridgeEventHandler")) {
            // The or-assign keeps it true once any item under the tag starts with the formatted
            // code and message.
            logged |= item.msg.startsWith("uploadImage(): error: [code=42, msg=disk full");
        }
        assertTrue("error logged", logged);
    }
}
