package webapp.base.sdk.app;

/**
 * The app's shared glue: the helpers that the pages, routing, upload and UI code call.
 */
public final class AppUtils {
    private AppUtils() {
    }

    // Routing and events

    /**
     * The JSON object as a map, its nested objects and arrays as maps and lists (see JsonKt).
     */
    public static java.util.Map<String, Object> toMap(org.json.JSONObject json) {
        return app.network.JsonKt.toMap(json);
    }

    /**
     * track-event: hands the page's "name" and its "params" object (JSON parameter, else the plain
     * segments; params only come with JSON) to every EventCallback in EventRegistry, the place an
     * app attaches its own tracking. Handled only when a non-empty name is given.
     */
    public static boolean trackEvent(app.bridge.event.BridgeEventHandler handler, app.url.event.URLEvent event) {
        org.json.JSONObject json = event.jsonParameter;
        Object name = json != null ? json.opt("name") : event.parameter.get("name");
        if (!(name instanceof String) || ((String) name).isEmpty()) {
            return false;
        }
        org.json.JSONObject params = json != null ? json.optJSONObject("params") : null;
        java.util.Map<String, Object> map = params != null ? app.network.JsonKt.toMap(params) : new java.util.LinkedHashMap<>();
        app.log.AppLog.log("BridgeEventHandler", "trackEvent(): name=" + name + ", params=" + map, null, false, 12);
        app.events.EventRegistry.lock.lock();
        try {
            for (app.events.EventCallback listener : app.events.EventRegistry.listeners) {
                listener.dispatch((String) name, map);
            }
            for (java.lang.ref.WeakReference<app.events.EventCallback> reference : app.events.EventRegistry.weakListeners) {
                app.events.EventCallback listener = reference.get();
                if (listener != null) {
                    listener.dispatch((String) name, map);
                }
            }
        } finally {
            app.events.EventRegistry.lock.unlock();
        }
        return true;
    }

    /**
     * Logs through AppLog.log; defaultMask marks the arguments that take their default value.
     */
    public static void log(String tag, String message, app.network.LogLevel logLevel, boolean showStack, int defaultMask) {
        app.log.AppLog.log(tag, message, logLevel, showStack, defaultMask);
    }

    /**
     * URL-decodes the text as UTF-8 (the reverse of AppLog.urlEncode); returns it unchanged if it
     * cannot be decoded.
     */
    public static String urlDecode(String str) {
        try {
            return java.net.URLDecoder.decode(str, "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }

    // Web pages and UI

    /**
     * A tab image that is not a URL names a drawable resource of the app; returns that drawable,
     * or null when the app has no drawable of that name.
     */
    public static android.graphics.drawable.Drawable loadDrawable(android.content.res.Resources resources, String name,
            android.content.Context context) {
        int id = resources.getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : androidx.core.content.res.ResourcesCompat.getDrawable(resources, id, context.getTheme());
    }

    /**
     * Makes a page's toolbar the activity's action bar and sets its up button: Shown with a
     * drawable uses that icon, Shown(null) the default up arrow, Hidden none. The up button goes
     * to the activity's onSupportNavigateUp.
     */
    public static void setupToolbar(androidx.appcompat.app.AppCompatActivity activity,
            androidx.appcompat.widget.Toolbar toolbar, app.cache.toolbar.NavigationIcon navigationIcon) {
        activity.setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        boolean shown = navigationIcon instanceof app.cache.toolbar.NavigationIcon.Shown;
        actionBar.setDisplayHomeAsUpEnabled(shown);
        if (shown && ((app.cache.toolbar.NavigationIcon.Shown) navigationIcon).drawable != null) {
            actionBar.setHomeAsUpIndicator(((app.cache.toolbar.NavigationIcon.Shown) navigationIcon).drawable);
        }
    }

    /**
     * show-loading: shows the HorizontalLoadingIndicator at the top of the activity's content with
     * the event's optional "message" (JSON parameter, else the plain segments); when it is already
     * shown only the message changes. HideLoadingAction removes it.
     */
    public static void showLoading(app.bridge.event.BridgeEventHandler handler, app.url.event.URLEvent event) {
        Object message = event.jsonParameter != null ? event.jsonParameter.opt("message") : event.parameter.get("message");
        jp.alverex.android.espwebappbase.ui.activity.AppActivityBase activity = handler.getActivity();
        activity.runOnUiThread(() -> {
            android.view.ViewGroup content = activity.findViewById(android.R.id.content);
            android.view.View indicator = content.findViewWithTag(jp.alverex.android.esptoolkit.ui.view.HorizontalLoadingIndicator.TAG);
            if (indicator == null) {
                indicator = android.view.LayoutInflater.from(activity).inflate(
                        io.weltavik.android.app.sytadex.R.layout.esptoolkit_horizontal_loading_indicator, content, false);
                indicator.setTag(jp.alverex.android.esptoolkit.ui.view.HorizontalLoadingIndicator.TAG);
                content.addView(indicator);
            }
            ((jp.alverex.android.esptoolkit.ui.view.HorizontalLoadingIndicator) indicator)
                    .setMessage(message instanceof String ? (String) message : null);
        });
    }

    /**
     * go: the first fragment, searched depth first through the child fragment managers, that can
     * switch tabs (the bottom bar), or null.
     */
    public static app.ui.host.SelectionListener findSwitchable(app.bridge.event.BridgeEventHandler handler,
            androidx.fragment.app.FragmentManager fragmentManager) {
        for (androidx.fragment.app.Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof app.ui.host.SelectionListener) {
                return (app.ui.host.SelectionListener) fragment;
            }
            app.ui.host.SelectionListener child = findSwitchable(handler, fragment.getChildFragmentManager());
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
    public static boolean uploadImage(app.bridge.event.BridgeEventHandler handler, app.url.event.URLEvent event,
            kotlin.jvm.functions.Function1<? super java.util.Map<String, Object>, kotlin.Unit> feedback) {
        org.json.JSONObject json = event.jsonParameter;
        Object url = json != null ? json.opt("uploadingUrl") : event.parameter.get("uploadingUrl");
        Object maxDimen = json != null ? json.opt("maxDimen") : event.parameter.get("maxDimen");
        if (!(url instanceof String)) {
            return false;
        }
        jp.alverex.android.espwebappbase.ui.activity.AppActivityBase activity = handler.getActivity();
        app.guide.fragment.UploadDialog dialog = new app.guide.fragment.UploadDialog(
                new app.bridge.event.UploadClickListener(handler, (String) url,
                        maxDimen instanceof Number ? ((Number) maxDimen).intValue() : 0, feedback, activity),
                new app.bridge.event.UploadDismissListener(handler, feedback));
        app.bridge.event.UploadDialogShowAction show = new app.bridge.event.UploadDialogShowAction(handler, dialog);
        activity.runOnUiThread(show::invoke);
        return true;
    }

    /**
     * Camera: takes a picture into a new temporary file in the cache directory, shared through
     * the image cropper's FileProvider; the result goes to PermissionResultHandler.
     */
    public static void startImageUpload(app.bridge.event.BridgeEventHandler handler) {
        jp.alverex.android.espwebappbase.ui.activity.AppActivityBase activity = handler.getActivity();
        java.io.File file;
        try {
            file = java.io.File.createTempFile("upload_image_", ".jpg", activity.getCacheDir());
        } catch (java.io.IOException e) {
            app.log.AppLog.log("AppUtils", "startImageUpload(): no temporary file: " + e, null, false, 12);
            cancelUpload(handler);
            return;
        }
        android.net.Uri uri = com.canhub.cropper.utils.GetUriForFileKt.getUriForFile(activity, file);
        app.ui.actions.ImageUploadingInfo info = handler.getListener();
        if (info != null) {
            info.tempFileUri = uri;
        }
        activity.launchContract(new app.web.callback.TakePictureContract(uri,
                new app.bridge.event.PermissionResultHandler(handler, uri)));
    }

    /**
     * Gallery: starts the image picker; the result goes to PickedUriHandler.
     */
    public static void startImageUploadFromActivity(app.bridge.event.BridgeEventHandler handler,
            jp.alverex.android.espwebappbase.ui.activity.AppActivityBase activity) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.launchContract(new app.web.callback.IntentResultContract(intent,
                new app.bridge.event.PickedUriHandler(handler)));
    }

    /**
     * Ends the pending upload without an image: the page gets {} and the pending upload is
     * cleared.
     */
    public static void cancelUpload(app.bridge.event.BridgeEventHandler handler) {
        app.ui.actions.ImageUploadingInfo info = handler.getListener();
        if (info != null) {
            new app.bridge.event.UploadResultHandler(info, handler).invoke(kotlin.collections.MapsKt.emptyMap());
        }
    }

    /**
     * Opens the image cropper's crop screen for the picture; its result goes to
     * CropResultHandler.
     */
    public static void handleUri(app.bridge.event.BridgeEventHandler handler, android.net.Uri uri) {
        jp.alverex.android.espwebappbase.ui.activity.AppActivityBase activity = handler.getActivity();
        android.content.Intent intent = new com.canhub.cropper.CropImageContract().createIntent(activity,
                new com.canhub.cropper.CropImageContractOptions(uri, new com.canhub.cropper.CropImageOptions()));
        activity.launchContract(new app.web.callback.IntentResultContract(intent,
                new app.bridge.event.CropResultHandler(handler)));
    }

    // Shop events

    /**
     * A receiver's canHandle: processes the event with a callback that ignores the reply and
     * returns whether the receiver handled it.
     */
    public static boolean matchesReceiver(app.url.event.URLEventReceiver receiver, app.url.event.URLEvent event) {
        return receiver.process(event, app.url.event.EmptyMapHandler.INSTANCE).handled;
    }
}
