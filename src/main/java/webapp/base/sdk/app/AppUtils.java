package webapp.base.sdk.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.bridge.event.BridgeEventHandler;
import app.bridge.event.CropResultHandler;
import app.bridge.event.NoOpAction;
import app.bridge.event.OpenAppSettingsAction;
import app.bridge.event.TakePictureResultHandler;
import app.bridge.event.PickedUriHandler;
import app.bridge.event.UploadClickListener;
import app.bridge.event.UploadDialogShowAction;
import app.bridge.event.UploadDismissListener;
import app.bridge.event.UploadResultHandler;
import app.cache.toolbar.NavigationIcon;
import app.events.EventCallback;
import app.events.EventRegistry;
import app.guide.fragment.UploadDialog;
import app.log.AppLog;
import app.network.JsonKt;
import app.ui.actions.ButtonStyle;
import app.ui.actions.ImageUploadingInfo;
import app.ui.actions.MessageDialogActionItem;
import app.ui.dialog.ActionDialogFragment;
import app.ui.host.SelectionListener;
import app.url.event.EmptyMapHandler;
import app.url.event.URLEvent;
import app.url.event.URLEventReceiver;
import app.web.callback.IntentResultContract;
import app.web.callback.TakePictureContract;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.utils.GetUriForFileKt;
import io.weltavik.android.app.sytadex.R;
import jp.alverex.android.esptoolkit.ui.view.HorizontalLoadingIndicator;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import org.json.JSONObject;

/**
 * The app's shared glue: the helpers that the pages, routing, upload and UI code call.
 */
public final class AppUtils {
    private AppUtils() {
    }

    // Routing and events

    /**
     * The event's value for key: from the JSON parameter when there is one (even when it lacks the
     * key), otherwise from the plain segments.
     */
    private static Object param(URLEvent event, String key) {
        return event.jsonParameter != null ? event.jsonParameter.opt(key) : event.parameter.get(key);
    }

    /**
     * track-event: hands the page's "name" and its "params" object (JSON parameter, else the plain
     * segments; params only come with JSON) to every EventCallback in EventRegistry, the place an
     * app attaches its own tracking. Handled only when a non-empty name is given.
     */
    public static boolean trackEvent(BridgeEventHandler handler, URLEvent event) {
        JSONObject json = event.jsonParameter;
        Object name = param(event, "name");
        if (!(name instanceof String) || ((String) name).isEmpty()) {
            return false;
        }
        JSONObject params = json != null ? json.optJSONObject("params") : null;
        Map<String, Object> map = params != null ? JsonKt.toMap(params) : new LinkedHashMap<>();
        AppLog.log(handler.logTag, "trackEvent(): name=" + name + ", params=" + map, null, false, 12);
        EventRegistry.lock.lock();
        try {
            for (EventCallback listener : EventRegistry.listeners) {
                listener.dispatch((String) name, map);
            }
            for (WeakReference<EventCallback> reference : EventRegistry.weakListeners) {
                EventCallback listener = reference.get();
                if (listener != null) {
                    listener.dispatch((String) name, map);
                }
            }
        } finally {
            EventRegistry.lock.unlock();
        }
        return true;
    }

    /**
     * URL-decodes the text as UTF-8 (the reverse of AppLog.urlEncode); returns it unchanged if it
     * cannot be decoded.
     */
    public static String urlDecode(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }

    // Web pages and UI

    /**
     * A tab image that is not a URL names a drawable resource of the app; returns that drawable,
     * or null when the app has no drawable of that name.
     */
    public static Drawable loadDrawable(Resources resources, String name, Context context) {
        int id = resources.getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : ResourcesCompat.getDrawable(resources, id, context.getTheme());
    }

    /**
     * Makes a page's toolbar the activity's action bar and sets its up button: Shown with a
     * drawable uses that icon, Shown(null) the default up arrow, Hidden none. The up button goes
     * to the activity's onSupportNavigateUp.
     */
    public static void setupToolbar(AppCompatActivity activity, Toolbar toolbar, NavigationIcon navigationIcon) {
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        boolean shown = navigationIcon instanceof NavigationIcon.Shown;
        actionBar.setDisplayHomeAsUpEnabled(shown);
        if (shown && ((NavigationIcon.Shown) navigationIcon).drawable != null) {
            actionBar.setHomeAsUpIndicator(((NavigationIcon.Shown) navigationIcon).drawable);
        }
    }

    /**
     * show-loading: shows the HorizontalLoadingIndicator at the top of the activity's content with
     * the event's optional "message" (JSON parameter, else the plain segments); when it is already
     * shown only the message changes. HideLoadingAction removes it.
     */
    public static void showLoading(BridgeEventHandler handler, URLEvent event) {
        Object message = param(event, "message");
        AppActivityBase activity = handler.getActivity();
        activity.runOnUiThread(() -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            View indicator = content.findViewWithTag(HorizontalLoadingIndicator.TAG);
            if (indicator == null) {
                indicator = LayoutInflater.from(activity).inflate(
                        R.layout.esptoolkit_horizontal_loading_indicator, content, false);
                indicator.setTag(HorizontalLoadingIndicator.TAG);
                content.addView(indicator);
            }
            ((HorizontalLoadingIndicator) indicator)
                    .setMessage(message instanceof String ? (String) message : null);
        });
    }

    /**
     * go: the first fragment, searched depth first through the child fragment managers, that can
     * switch tabs (the bottom bar), or null.
     */
    public static SelectionListener findSwitchable(BridgeEventHandler handler, FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof SelectionListener) {
                return (SelectionListener) fragment;
            }
            SelectionListener child = findSwitchable(handler, fragment.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    // Image upload

    /**
     * upload-image: reads the upload URL ("uploadingUrl") and the largest side ("maxDimen", 0 when
     * absent: no scaling) from the JSON parameters when present, otherwise from the plain ones,
     * and shows the UploadDialog. Without a URL the event is not handled.
     */
    public static boolean uploadImage(BridgeEventHandler handler, URLEvent event,
            Function1<? super Map<String, Object>, Unit> feedback) {
        Object url = param(event, "uploadingUrl");
        Object maxDimen = param(event, "maxDimen");
        if (!(url instanceof String)) {
            return false;
        }
        AppActivityBase activity = handler.getActivity();
        UploadDialog dialog = new UploadDialog(
                new UploadClickListener(handler, (String) url,
                        maxDimen instanceof Number ? ((Number) maxDimen).intValue() : 0, feedback, activity),
                new UploadDismissListener(handler, feedback));
        UploadDialogShowAction show = new UploadDialogShowAction(handler, dialog);
        activity.runOnUiThread(show::invoke);
        return true;
    }

    /**
     * Camera: takes a picture into a new temporary file in the cache directory, shared through
     * the image cropper's FileProvider; the result goes to TakePictureResultHandler.
     */
    public static void startImageUpload(BridgeEventHandler handler) {
        AppActivityBase activity = handler.getActivity();
        // Without CAMERA the camera can't start: offer the app's settings, as the scanner does,
        // and end the pending upload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Resources resources = activity.getResources();
            ActionDialogFragment dialog = ActionDialogFragment.newInstance(
                    resources.getString(R.string.titlePermissionRequest),
                    resources.getString(R.string.msgPermissionRequestCamera),
                    CollectionsKt.listOf(
                            new MessageDialogActionItem(resources.getString(R.string.cancel), ButtonStyle.CANCEL, NoOpAction.INSTANCE),
                            new MessageDialogActionItem(resources.getString(R.string.settings), ButtonStyle.NORMAL,
                                    new OpenAppSettingsAction(activity))));
            dialog.setCancelable(false);
            activity.showDialogFragment(dialog);
            cancelUpload(handler);
            return;
        }
        File file;
        try {
            file = File.createTempFile("upload_image_", ".jpg", activity.getCacheDir());
        } catch (IOException e) {
            AppLog.log("AppUtils", "startImageUpload(): no temporary file: " + e, null, false, 12);
            cancelUpload(handler);
            return;
        }
        Uri uri = GetUriForFileKt.getUriForFile(activity, file);
        ImageUploadingInfo info = handler.getPendingUpload();
        if (info != null) {
            info.tempFileUri = uri;
        }
        activity.launchContract(new TakePictureContract(uri,
                new TakePictureResultHandler(handler, uri)));
    }

    /**
     * Gallery: starts the image picker; the result goes to PickedUriHandler.
     */
    public static void startImageUploadFromActivity(BridgeEventHandler handler, AppActivityBase activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.launchContract(new IntentResultContract(intent, new PickedUriHandler(handler)));
    }

    /**
     * Ends the pending upload without an image: the page gets {} and the pending upload is
     * cleared.
     */
    public static void cancelUpload(BridgeEventHandler handler) {
        ImageUploadingInfo info = handler.getPendingUpload();
        if (info != null) {
            new UploadResultHandler(info, handler).invoke(MapsKt.emptyMap());
        }
    }

    /**
     * Opens the image cropper's crop screen for the picture; its result goes to
     * CropResultHandler.
     */
    public static void handleUri(BridgeEventHandler handler, Uri uri) {
        AppActivityBase activity = handler.getActivity();
        Intent intent = new CropImageContract().createIntent(activity,
                new CropImageContractOptions(uri, new CropImageOptions()));
        activity.launchContract(new IntentResultContract(intent,
                new CropResultHandler(handler)));
    }

    // Shop events

    /**
     * A receiver's canHandle: processes the event with a callback that ignores the reply and
     * returns whether the receiver handled it.
     */
    public static boolean matchesReceiver(URLEventReceiver receiver, URLEvent event) {
        return receiver.process(event, EmptyMapHandler.INSTANCE).handled;
    }
}
