/*
 * Builds the app's User-Agent string and registers it with the web view settings and the shared
 * HTTP client. It starts from the default WebView agent and appends the client name, the version
 * name, the version code, a lowercase language code and a per-install unique id. A device summary
 * in parentheses closes the string. The language and id come from PreferencesHolder.prefs; when
 * the id is empty, a random UUID is generated and saved if preferences exist. The result is also
 * logged and returned.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import app.config2.AppSettings;
import app.network.HttpClient;
import app.ui.actions.Language;
import app.webview.settings.WebViewSettings;

import java.util.Locale;
import java.util.UUID;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class UserAgentProvider {
    public static final String logTag = "s";

    public static final String buildUserAgent(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
        String defaultUserAgent = String.valueOf(WebSettings.getDefaultUserAgent(context));
        String withAppName = defaultUserAgent + " " + AppSettings.webAppConfig.userAgentClientName;
        // Before API 28 the int versionCode is used; from then on the long version code is masked
        // to its low 32 bits, which drops the major part and keeps the plain version code.
        String withVersion = withAppName + "/" + packageInfo.versionName + "/"
                + (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? (Object) Integer.valueOf(packageInfo.versionCode)
                : Long.valueOf(packageInfo.getLongVersionCode() & 0xffffffffL));
        // Defaults to "JA" when preferences are unavailable or hold no LANGUAGE entry.
        String languageCode = "JA";
        SharedPreferences sharedPreferences = PreferencesHolder.prefs;
        if (sharedPreferences != null) {
            String string = sharedPreferences.getString("LANGUAGE", "JA");
            if (string != null) {
                languageCode = string;
            }
        }
        String group = null;
        Language language;
        // An empty or unknown name leaves language null, because valueOf throws for names that are
        // not Language constants.
        if (!(languageCode.length() == 0)) {
            try {
                language = Language.valueOf(languageCode);
            } catch (IllegalArgumentException e) {
                language = null;
            }
        } else {
            language = null;
        }
        if (language != null) {
            String name = language.name();
            if (name != null) {
                // A matching constant contributes its lowercased name, so a constant named JA
                // would give "ja".
                group = name.toLowerCase(Locale.getDefault());
            }
        }
        // With no usable stored language, the device locale's language code is used instead.
        if (group == null) {
            String language2 = Locale.getDefault().getLanguage();
            group = language2.toLowerCase(Locale.getDefault());
        }
        String withLanguage = withVersion + "/" + group;
        StringBuilder builder = new StringBuilder().append(withLanguage).append('/');
        String uniqueId = "";
        SharedPreferences sharedPreferences2 = PreferencesHolder.prefs;
        if (sharedPreferences2 != null) {
            String string = sharedPreferences2.getString("UNIQUE_ID", "");
            if (string != null) {
                uniqueId = string;
            }
        }
        // Without preferences the new UUID cannot be saved, so each call then produces a different
        // id.
        if (uniqueId.length() == 0) {
            uniqueId = UUID.randomUUID().toString();
            SharedPreferences sharedPreferences3 = PreferencesHolder.prefs;
            if (sharedPreferences3 != null) {
                sharedPreferences3.edit().putString("UNIQUE_ID", uniqueId).apply();
            }
        }
        String userAgent = builder.append(uniqueId).toString() + " (" + Build.MODEL + "; " + Build.DEVICE + "; "
                + Build.BOARD + "; " + Build.VERSION.RELEASE + ")";
        Log.i(logTag, Build.MANUFACTURER + " UA:" + userAgent);
        WebViewSettings.pendingJs = userAgent;
        // Registers the agent as a shared header, so later HttpClient requests send it.
        HttpClient.INSTANCE.addSharedHeaders(MapsKt.mapOf(new Pair<>("User-Agent", userAgent)));
        return userAgent;
    }
}
