package app.cache;

import android.content.Context;

import app.AppUtils;
import app.config2.AppSettings;
import app.log.AppLog;
import app.navigation.UIConfig;
import app.network.HttpClient;
import app.network.HttpRequestFunction;
import app.network.HttpResult;
import app.network.QueryParamFormatter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import l.a.h0;
import l.a.z;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder for the route config, its UI config and its change listeners, all kept in
 * static fields.
 */
public final class RouteConfigManager {
    public static final String logTag = "n";
    public static final RouteConfigManager INSTANCE = new RouteConfigManager();
    public static final z scope = AppUtils.createScope(h0.c);
    public static UIConfig uiConfig = new UIConfig(null, null, null, 7);
    public static final List<RouteConfigChangeListener> listeners = new ArrayList<>();

    /**
     * Never throws on a failed request: it logs and returns an empty object, so resolveConfig sees
     * no "version" and keeps the local copy.
     */
    public static final JSONObject fetchConfig(RouteConfigManager routeConfigManager, String url) {
        HttpClient httpClient = HttpClient.instance;
        k.i.g_2 headerFields = k.i.g_2.e;
        HttpResult result = httpClient.request(
                url + "?" + k.i.c.f(k.i.h_2.e, "&", null, null, 0, null, QueryParamFormatter.INSTANCE, 30),
                new HttpRequestFunction(headerFields, 4000, 4000));
        JSONObject json;
        if (result instanceof HttpResult.Failure) {
            AppLog.log(logTag, "error when fetching config data. url=" + url + ", message="
                    + ((HttpResult.Failure) result).error.message, null, false, 12);
            json = new JSONObject();
        } else {
            json = ((HttpResult.Success) result).json;
        }
        return json;
    }

    /**
     * Returns the parsed config paired with TRUE when the remote JSON was newer and applied, or
     * with FALSE when the local copy was used.
     */
    public static final k.c resolveConfig(RouteConfigManager routeConfigManager, JSONObject json, String localJSONFilename, JsonParser jsonParser, Context context) {
        try {
            String remoteVersion = json.optString("version", "");
            JSONObject localJson;
            try {
                // The saved copy in app storage wins over the bundled asset of the same name. Only
                // a missing file falls back; a corrupt saved file throws out through the outer
                // catch.
                FileInputStream inputStream = context.openFileInput(localJSONFilename);
                localJson = routeConfigManager.readJson(inputStream);
            } catch (FileNotFoundException notFound) {
                try {
                    InputStream inputStream = context.getAssets().open(localJSONFilename);
                    localJson = routeConfigManager.readJson(inputStream);
                } catch (Exception e2) {
                    AppSettings appSettings = AppSettings.INSTANCE;
                    if ((Boolean) AppSettings.debugMode.getValue(appSettings, AppSettings.properties[0])) {
                        e2.printStackTrace();
                    }
                    // With neither file nor asset, the local version becomes "1.0.0" and the
                    // parser gets an empty object.
                    localJson = new JSONObject();
                }
            }
            String localVersion = localJson.optString("version", "1.0.0");
            boolean isNewer = true;
            if (remoteVersion.length() > 0) {
                List<Integer> localParts = new ArrayList<>();
                // Parts that are not integers are dropped, so "1.2.x" gives [1, 2]. A version with
                // other than three parts is never treated as newer.
                Iterable<String> localPartStrings = k.r.f_2.q(localVersion, new String[]{"."}, false, 0, 6);
                for (String part : localPartStrings) {
                    Integer number = null;
                    try {
                        number = Integer.parseInt(part);
                    } catch (NumberFormatException ignored) {
                    }
                    if (number != null) {
                        localParts.add(number);
                    }
                }
                List<Integer> remoteParts = new ArrayList<>();
                Iterable<String> remotePartStrings = k.r.f_2.q(remoteVersion, new String[]{"."}, false, 0, 6);
                for (String part : remotePartStrings) {
                    Integer number = null;
                    try {
                        number = Integer.parseInt(part);
                    } catch (NumberFormatException ignored) {
                    }
                    if (number != null) {
                        remoteParts.add(number);
                    }
                }
                // The remote config is newer only if, for three-part versions, the first differing part is greater.
                compare:
                {
                    if (localParts.size() == 3 && remoteParts.size() == 3) {
                        Iterator<Integer> remoteIterator = remoteParts.iterator();
                        Iterator<Integer> localIterator = localParts.iterator();
                        List<k.c<Integer, Integer>> pairs = new ArrayList<>(Math.min(
                                AppUtils.collectionSizeOrDefault(remoteParts, 10),
                                AppUtils.collectionSizeOrDefault(localParts, 10)));
                        while (remoteIterator.hasNext() && localIterator.hasNext()) {
                            pairs.add(new k.c<>(remoteIterator.next(), localIterator.next()));
                        }
                        for (k.c<Integer, Integer> pair : pairs) {
                            int remote = ((Number) pair.e).intValue();
                            int local = ((Number) pair.f).intValue();
                            if (remote > local) {
                                break compare;
                            }
                            if (remote < local) {
                                break;
                            }
                        }
                    }
                    // Reached when the sizes differ, the versions are equal, or the remote is
                    // lower. For example, local 1.2.3 and remote 1.3.0 break at the second part
                    // and skip this line.
                    isNewer = false;
                }
                if (isNewer) {
                    // Parsing happens before the file is written, so a parser exception leaves the
                    // saved copy untouched.
                    Object parsed = jsonParser.invoke(json);
                    try {
                        // Mode 0 replaces the saved file. Only a missing file is tolerated here;
                        // other write errors propagate after parsing has succeeded.
                        FileOutputStream outputStream = context.openFileOutput(localJSONFilename, 0);
                        String jsonString = json.toString();
                        byte[] bytes = jsonString.getBytes(k.r.a.a);
                        outputStream.write(bytes);
                    } catch (FileNotFoundException e3) {
                        AppSettings appSettings = AppSettings.INSTANCE;
                        if ((Boolean) AppSettings.debugMode.getValue(appSettings, AppSettings.properties[0])) {
                            e3.printStackTrace();
                        }
                    }
                    return new k.c<>(parsed, Boolean.TRUE);
                }
            }
            return new k.c<>(jsonParser.invoke(localJson), Boolean.FALSE);
        } catch (Throwable thrown) {
            // Rethrows the original checked exception unwrapped, so callers see the real
            // IOException or JSONException.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uses the same charset that resolveConfig uses when writing, so saved files read back
     * unchanged.
     */
    public final JSONObject readJson(InputStream inputStream) throws IOException, JSONException {
        byte[] bytes = AppUtils.readBytes(inputStream);
        Charset charset = k.r.a.a;
        return new JSONObject(new String(bytes, charset));
    }

    public final void registerRouteConfigChangeListener(RouteConfigChangeListener listener) {
        List<RouteConfigChangeListener> registered = listeners;
        // Membership uses equals; a duplicate is logged and ignored, so each listener appears
        // once.
        if (!registered.contains(listener)) {
            registered.add(listener);
        } else {
            AppLog.log("RouteConfigManager",
                    "registerRouteConfigChangeListener(): already registered: " + listener, null, false, 12);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
