/*
 * Fetches a remote route configuration, decides whether it supersedes a locally stored copy, and
 * parses whichever one wins. fetchConfig yields the remote JSON, or an empty object on failure,
 * which callers pass to resolveConfig together with a file name and a parser. resolveConfig loads
 * the local copy from app-private storage, falling back to the bundled asset of the same name. It
 * compares the version strings and, when the remote one is newer, parses it and writes it over the
 * private file. The returned pair reports whether the remote config was adopted. Static fields
 * hold the current config, an IO coroutine scope and a listener list kept free of duplicates.
 */
package app.cache;

import android.content.Context;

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
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONException;
import org.json.JSONObject;

public final class RouteConfigManager {
    public static final String logTag = "n";
    public static final RouteConfigManager INSTANCE = new RouteConfigManager();
    /**
     * Coroutine scope bound to the IO dispatcher for work launched by this manager.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    /**
     * Starts as an empty UIConfig until a resolved configuration replaces it.
     */
    public static UIConfig config = new UIConfig();
    public static final List<Refreshable> listeners = new ArrayList<>();

    /**
     * Joining an empty set gives an empty string, so the request URL is the given url followed by
     * a bare '?'; the request carries no headers and the values 4000 and 4000.
     */
    public static final JSONObject fetchConfig(RouteConfigManager routeConfigManager, String url) {
        HttpClient httpClient = HttpClient.INSTANCE;
        Map<String, String> headerFields = MapsKt.emptyMap();
        HttpResult result = httpClient.request(
                url + "?" + CollectionsKt.joinToString(SetsKt.<Map.Entry<String, String>>emptySet(), "&", "", "", -1, "...", QueryParamFormatter.instance),
                new HttpRequestFunction(headerFields, 4000, 4000));
        JSONObject json;
        // On failure an empty object is returned, which has no version, so resolveConfig then
        // keeps the local copy.
        if (result instanceof HttpResult.Failure) {
            AppLog.log(logTag, "error when fetching config data. url=" + url + ", message="
                    + ((HttpResult.Failure) result).error.message, null, false, 12);
            json = new JSONObject();
        } else {
            json = ((HttpResult.Success) result).json;
        }
        return json;
    }

    public static final Pair<Object, Boolean> resolveConfig(RouteConfigManager routeConfigManager, JSONObject json, String localJSONFilename, JsonParser<?> jsonParser, Context context) {
        try {
            // A remote config without a version becomes an empty string, which skips the
            // comparison and selects the local copy.
            String remoteVersion = json.optString("version", "");
            JSONObject localJson;
            try {
                // The private file is tried first; only FileNotFoundException leads to the bundled
                // asset, and other read or JSON errors reach the outer catch.
                FileInputStream inputStream = context.openFileInput(localJSONFilename);
                try (inputStream) {
                    localJson = routeConfigManager.readJson(inputStream);
                }
            } catch (FileNotFoundException notFound) {
                try {
                    InputStream inputStream = context.getAssets().open(localJSONFilename);
                    try (inputStream) {
                        localJson = routeConfigManager.readJson(inputStream);
                    }
                } catch (Exception e2) {
                    AppSettings appSettings = AppSettings.INSTANCE;
                    if (AppSettings.isDebuggingDelegate.getValue(appSettings, AppSettings.propertyDelegates[0])) {
                        e2.printStackTrace();
                    }
                    localJson = new JSONObject();
                }
            }
            // A local copy without a version counts as 1.0.0.
            String localVersion = localJson.optString("version", "1.0.0");
            boolean isNewer = true;
            if (remoteVersion.length() > 0) {
                List<Integer> localParts = new ArrayList<>();
                // Parts that are not integers are dropped, so "1.2.x" gives two parts and the
                // three-part check below then treats the remote copy as not newer.
                Iterable<String> localPartStrings = StringsKt.split(localVersion, new String[]{"."}, false, 0);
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
                Iterable<String> remotePartStrings = StringsKt.split(remoteVersion, new String[]{"."}, false, 0);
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
                        List<Pair<Integer, Integer>> pairs = new ArrayList<>(Math.min(
                                remoteParts.size(),
                                localParts.size()));
                        // Each pair holds (remote, local) for the same position, in order from
                        // major to minor.
                        while (remoteIterator.hasNext() && localIterator.hasNext()) {
                            pairs.add(new Pair<>(remoteIterator.next(), localIterator.next()));
                        }
                        for (Pair<Integer, Integer> pair : pairs) {
                            int remote = ((Number) pair.getFirst()).intValue();
                            int local = ((Number) pair.getSecond()).intValue();
                            // Example: local 1.2.3 against remote 1.3.0 gives an equal first pair,
                            // then 3 > 2, which leaves the block with isNewer still true.
                            if (remote > local) {
                                break compare;
                            }
                            if (remote < local) {
                                // This break leaves only the loop, so an older remote copy falls
                                // through to isNewer = false.
                                break;
                            }
                        }
                    }
                    // Reached on an older or equal remote copy (1.2.3 against 1.2.3) or on any
                    // part count other than three.
                    isNewer = false;
                }
                if (isNewer) {
                    // Parsing comes before the write, so a remote config that fails to parse
                    // propagates and leaves the stored copy untouched.
                    Object parsed = jsonParser.parse(json);
                    try {
                        // MODE_PRIVATE replaces the saved file. Only a missing file is tolerated
                        // here; other write errors propagate after parsing has succeeded.
                        FileOutputStream outputStream = context.openFileOutput(localJSONFilename, Context.MODE_PRIVATE);
                        String jsonString = json.toString();
                        byte[] bytes = jsonString.getBytes(Charsets.UTF_8);
                        try (outputStream) {
                            outputStream.write(bytes);
                        }
                    } catch (FileNotFoundException e3) {
                        AppSettings appSettings = AppSettings.INSTANCE;
                        if (AppSettings.isDebuggingDelegate.getValue(appSettings, AppSettings.propertyDelegates[0])) {
                            e3.printStackTrace();
                        }
                    }
                    // TRUE tells the caller that the remote config was adopted and saved.
                    return new Pair<>(parsed, Boolean.TRUE);
                }
            }
            // The local object may be empty when neither the file nor the asset could be read; the
            // parser receives it as is.
            return new Pair<>(jsonParser.parse(localJson), Boolean.FALSE);
        } catch (Throwable thrown) {
            // sneakyThrow never returns, so the original throwable leaves the method unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the whole stream and decodes it as UTF-8; it does not close the stream, which the
     * callers do through try-with-resources.
     */
    public final JSONObject readJson(InputStream inputStream) throws IOException, JSONException {
        byte[] bytes = ByteStreamsKt.readBytes(inputStream);
        Charset charset = Charsets.UTF_8;
        return new JSONObject(new String(bytes, charset));
    }

    public final void addListener(Refreshable listener) {
        List<Refreshable> registered = listeners;
        // Membership uses equals, so a second registration of an equal listener is only logged.
        if (!registered.contains(listener)) {
            registered.add(listener);
        } else {
            AppLog.log("RouteConfigManager",
                    "addListener(): already registered: " + listener, null, false, 12);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
