/*
 * Tests how RouteConfigManager.resolveConfig chooses between a remote UI config and the local one.
 * Each call builds a remote JSON with a home URL and an optional version. The returned pair holds
 * the chosen parsed config and whether the remote one was taken. A remote config that is taken is
 * saved to ui_config.json, so later calls compare against it instead of the bundled asset.
 */
package app.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation.RawUIConfig;
import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class RouteConfigManagerTest {

    /**
     * A null version leaves the version key out entirely, which covers the missing-version case.
     */
    private static Pair<Object, Boolean> resolve(Context context, String version, String homeUrl) throws Exception {
        JSONObject remote = new JSONObject().put("default-settings", new JSONObject().put("home-url", homeUrl));
        if (version != null) {
            remote.put("version", version);
        }
        return RouteConfigManager.resolveConfig(RouteConfigManager.INSTANCE, remote, "ui_config.json", UiConfigParser.INSTANCE, context);
    }

    private static String homeUrl(Pair<Object, Boolean> result) {
        return ((RawUIConfig) result.getFirst()).defaultSettings.homeUrl;
    }

    /** A newer x.y.z remote config wins and is saved; equal, older or malformed versions keep the local copy. */
    @Test
    public void newerRemoteVersionWinsAndIsSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the bundled asset is 1.0.0 with home-url "/"
        String[][] notNewer = {{"1.0.0", "/eq"}, {"0.9.9", "/old"}, {"2.0", "/short"}, {"1.x.5", "/bad"}, {null, "/none"}};
        for (String[] c : notNewer) {
            Pair<Object, Boolean> result = resolve(context, c[0], c[1]);
            // The home URL is passed as the assertion message, so a failure names the case.
            assertEquals(c[1], Boolean.FALSE, result.getSecond());
            assertEquals(c[1], "/", homeUrl(result));
        }

        Pair<Object, Boolean> newer = resolve(context, "1.0.1", "/new");
        assertEquals(Boolean.TRUE, newer.getSecond());
        assertEquals("/new", homeUrl(newer));
        JSONObject saved = RouteConfigManager.INSTANCE.readJson(context.openFileInput("ui_config.json"));
        assertEquals("1.0.1", saved.getString("version"));

        // now compared with the saved 1.0.1, part by part from the first
        Pair<Object, Boolean> lower = resolve(context, "0.9.9", "/lower");
        assertEquals(Boolean.FALSE, lower.getSecond());
        assertEquals("/new", homeUrl(lower));
        Pair<Object, Boolean> minor = resolve(context, "1.1.0", "/minor");
        assertEquals(Boolean.TRUE, minor.getSecond());
        assertEquals("/minor", homeUrl(minor));
    }
}
