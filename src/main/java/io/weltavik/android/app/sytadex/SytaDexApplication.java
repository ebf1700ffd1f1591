/*
 * Configures process-wide state at app start. It resolves the shop base URL and app scheme from
 * the "sytadex_pref" preferences, falling back to built-in defaults, and stores the resulting
 * config, auth headers and web app settings in static holders. It then builds localized resources
 * for the current app language and sets cookie handling, the user agent and URL prefixes. Next it
 * blocks until route configs load, and finally records the package name and theme colours. Order
 * matters because later steps read what earlier ones stored, such as AppSettings.routeConfig,
 * which is read back after being set.
 */
package io.weltavik.android.app.sytadex;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.webkit.CookieManager;

import app.config.AppConfig;
import app.config.AuthInfo;
import app.config.ScanningCodeType;
import app.sytadex.core.EventReceiverProvider;
import app.sytadex.core.ShopConfigManager;
import app.sytadex.core.NoNetworkViewFactory;
import app.sytadex.core.PreferenceReader;

import io.weltavik.android.app.sytadex.activity.MainActivity;

import app.config2.AppSettings;
import app.config2.ESPWebAppConfiguration;
import app.config2.RouteConfigFileConfiguration;
import app.ui.actions.Language;
import app.theme.GenericThemeColor;
import app.theme.ThemeColors;
import app.theme.ThemeColor;
import app.theme.WidgetThemeColor;
import app.cache.CookieManagerDelegate;
import app.cache.PreferencesHolder;
import app.cache.ResourceHolder;
import app.cache.ResourceManager;
import app.cache.RouteConfigManager;
import app.cache.RouteConfigLoader;
import app.cache.UserAgentProvider;
import app.log.AppLog;
import app.webview.settings.WebViewSettings;
import app.router.dispatch.RouterConfig;

import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;

/**
 * Android calls onCreate before it creates any activity, service or receiver, so everything set
 * here is in place before MainActivity starts.
 */
public final class SytaDexApplication extends Application {
    @Override
    public void onCreate() {
        // Wrapping the whole body lets checked exceptions, such as NameNotFoundException from
        // getPackageInfo, leave onCreate undeclared through sneakyThrow.
        try {
            super.onCreate();
            AppConfig appConfig = new AppConfig("https://shop.example", "com.example.shopapp", "com.example.shopapp.android", ScanningCodeType.ALL, null, null);
            Context context = getApplicationContext();
            String baseUrl;
            try {
                // SharedPreferences.getString throws ClassCastException when the key holds a
                // non-String value, and each such read here falls back to the default.
                baseUrl = context.getSharedPreferences("sytadex_pref", 0).getString("CUSTOM_BASE_URL", "https://shop.example");
                if (baseUrl == null) {
                    baseUrl = "https://shop.example";
                }
            } catch (ClassCastException unused) {
                baseUrl = "https://shop.example";
            }
            if (baseUrl.length() == 0) {
                baseUrl = "https://shop.example";
            }
            String storedScheme;
            try {
                storedScheme = context.getSharedPreferences("sytadex_pref", 0).getString("CUSTOM_APP_SCHEME", "com.example.shopapp");
                if (storedScheme == null) {
                    storedScheme = "com.example.shopapp";
                }
            } catch (ClassCastException unused2) {
                storedScheme = "com.example.shopapp";
            }
            // An empty stored scheme is replaced the same way: "" becomes "com.example.shopapp".
            String appScheme = storedScheme.length() == 0 ? "com.example.shopapp" : storedScheme;
            // The default config is rebuilt only when the resolved base URL differs from its own.
            // The client name, scanning type and service ids are carried over unchanged.
            if (!Intrinsics.areEqual(baseUrl, appConfig.baseUrl)) {
                appConfig = new AppConfig(baseUrl, appScheme, appConfig.userAgentClientName, appConfig.scanningCodeType, appConfig.scannerServiceId, appConfig.printerServiceId);
            }
            ShopConfigManager.defaultConfig = appConfig;
            PreferenceReader preferenceReader = PreferenceReader.INSTANCE;
            preferenceReader.readPreference(PreferenceReader.PrefKey.SHOP_ID, context, "");
            preferenceReader.readPreference(PreferenceReader.PrefKey.SHOP_HOST_APP_ID, context, "");
            String userToken = preferenceReader.readPreference(PreferenceReader.PrefKey.USER_TOKEN, context, "");
            String accountId = preferenceReader.readPreference(PreferenceReader.PrefKey.ACCOUNT_ID, context, "");
            // Both values come from readPreference calls that pass "" as the default. The same
            // AuthInfo is then handed to applyAuthHeaders.
            ShopConfigManager.emptyAuthConfig = new AuthInfo(userToken, accountId);
            ShopConfigManager.INSTANCE.applyAuthHeaders(ShopConfigManager.emptyAuthConfig);
            // Debugging is switched off through the property delegate rather than a plain field,
            // so the delegate's setter logic runs.
            AppSettings.isDebuggingDelegate.setValue(AppSettings.INSTANCE, AppSettings.propertyDelegates[0], Boolean.FALSE);
            String uiConfigFileName = "ui_config.json";
            try {
                // If the key is absent the default file name is used. A non-String value is caught
                // and leaves "ui_config.json" in place.
                String storedName = context.getSharedPreferences("sytadex_pref", 0).getString("UI_CONFIG_FILE_NAME", "ui_config.json");
                if (storedName != null) {
                    uiConfigFileName = storedName;
                }
            } catch (ClassCastException unused3) {
            }
            String eventConfigFileName = "event_routes.json";
            try {
                String storedName = context.getSharedPreferences("sytadex_pref", 0).getString("EVENT_CONFIG_FILE_NAME", "event_routes.json");
                if (storedName != null) {
                    eventConfigFileName = storedName;
                }
            } catch (ClassCastException unused4) {
            }
            ESPWebAppConfiguration webAppConfiguration = new ESPWebAppConfiguration(appConfig.baseUrl, appConfig.webAppBaseScheme, appConfig.userAgentClientName, null, 8);
            // The event file name goes first and the UI file name second. Both fetching URLs are
            // left null.
            RouteConfigFileConfiguration routeConfiguration = new RouteConfigFileConfiguration(eventConfigFileName, uiConfigFileName, null, null);
            String mainActivityName = MainActivity.class.getName();
            EventReceiverProvider eventReceiverProvider = new EventReceiverProvider();
            NoNetworkViewFactory noNetworkViewFactory = NoNetworkViewFactory.INSTANCE;
            AppSettings.webAppConfig = webAppConfiguration;
            AppSettings.defaultEventsEnabled = true;
            AppSettings.routeConfig = routeConfiguration;
            String packageName = context.getPackageName();
            new ComponentName(packageName, mainActivityName);
            AppSettings.navigator = eventReceiverProvider;
            AppSettings.promptViewFactory = noNetworkViewFactory;
            AppSettings.clientConfig = null;
            // Screens that read AppSettings.toolbarLayoutId get the app's own toolbar layout.
            AppSettings.toolbarLayoutId = R.layout.app_toolbar;
            // The WebView cookie store and the java.net default CookieHandler are both configured,
            // so cookies work for WebView pages and for HttpURLConnection requests.
            CookieManager.getInstance().setAcceptCookie(true);
            java.net.CookieManager.setDefault(new CookieManagerDelegate());
            PreferencesHolder.prefs = context.getSharedPreferences("esp_web_app_prefs", 0);
            Language currentLanguage = ResourceManager.INSTANCE.currentLanguage();
            Configuration baseConfiguration = context.getResources().getConfiguration();
            Configuration localizedConfiguration = new Configuration(baseConfiguration);
            Locale locale;
            // The language's ordinal picks the locale, for example ordinal 2 gives Locale.TAIWAN.
            // An ordinal above 3 throws NoWhenBranchMatchedException, which aborts onCreate.
            switch (currentLanguage.ordinal()) {
                case 0:
                    locale = Locale.ENGLISH;
                    break;
                case 1:
                    locale = Locale.CHINESE;
                    break;
                case 2:
                    locale = Locale.TAIWAN;
                    break;
                case 3:
                    locale = Locale.JAPANESE;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            localizedConfiguration.setLocale(locale);
            // Resources come from a context created with the chosen locale, so lookups through
            // ResourceHolder follow the app language rather than the device locale.
            ResourceHolder.resources = context.createConfigurationContext(localizedConfiguration).getResources();
            UserAgentProvider.buildUserAgent(context);
            WebViewSettings.urlPrefix = webAppConfiguration.appScheme;
            WebViewSettings.baseUrl = webAppConfiguration.baseUrl;
            RouterConfig.prefix = Intrinsics.stringPlus(webAppConfiguration.appScheme, "://");
            // Reads back the route configuration stored a few steps earlier. Each null fetching
            // URL becomes "" before it is passed to the loader.
            RouteConfigFileConfiguration routeConfigFileConfiguration = AppSettings.routeConfig;
            String remoteUiConfigUrl = routeConfigFileConfiguration.uiRouteConfigFetchingUrl;
            if (remoteUiConfigUrl == null) {
                remoteUiConfigUrl = "";
            }
            String remoteEventConfigUrl = "";
            String eventConfigUrl = routeConfigFileConfiguration.eventRouteConfigFetchingUrl;
            if (eventConfigUrl != null) {
                remoteEventConfigUrl = eventConfigUrl;
            }
            CoroutineContext scopeContext = RouteConfigManager.scope.getCoroutineContext();
            final String uiRouteConfigUrl = remoteUiConfigUrl;
            final String eventRouteConfigUrl = remoteEventConfigUrl;
            // Runs the route config loader and blocks the current thread until it completes. A
            // failed route config load is thrown here. The package name and theme colours are
            // then never set.
            BuildersKt.runBlocking(scopeContext, (scope, continuation) ->
                    RouteConfigLoader.INSTANCE.loadRouteConfigs(context, uiRouteConfigUrl, eventRouteConfigUrl, continuation));
            // The package name is read from PackageManager. A NameNotFoundException here reaches
            // the outer catch and is rethrown unchanged.
            String installedPackageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            AppSettings.packageName = installedPackageName;
            // Each colour resource is read through getColorCompat as a long. The first seven make
            // up the widget palette and the last five the generic palette.
            long mainBackground = AppLog.getColorCompat(context, R.color.mainBackground);
            long mainText = AppLog.getColorCompat(context, R.color.mainText);
            long highlightBg = AppLog.getColorCompat(context, R.color.highlightBg);
            long highlightContent = AppLog.getColorCompat(context, R.color.highlightContent);
            long disabledBg = AppLog.getColorCompat(context, R.color.disabledBg);
            long disabledContent = AppLog.getColorCompat(context, R.color.disabledContent);
            long tint = AppLog.getColorCompat(context, R.color.tint);
            WidgetThemeColor widgetThemeColor = new WidgetThemeColor(mainBackground, mainText, highlightBg, highlightContent, disabledBg, disabledContent, tint);
            long unread = AppLog.getColorCompat(context, R.color.unread);
            long divider = AppLog.getColorCompat(context, R.color.divider);
            long positive = AppLog.getColorCompat(context, R.color.positive);
            long warning = AppLog.getColorCompat(context, R.color.warning);
            long error = AppLog.getColorCompat(context, R.color.error);
            GenericThemeColor genericThemeColor = new GenericThemeColor(unread, divider, positive, warning, error);
            // The combined palette is published only after the route configs have loaded without
            // error.
            ThemeColors.current = new ThemeColor(widgetThemeColor, genericThemeColor);
            // The build label logged is the fixed string "release".
            Log.i("SytaDex", Intrinsics.stringPlus("build configuration: ", "release"));
        } catch (Throwable throwable) {
            // sneakyThrow never returns. The throw keyword only tells the compiler this path ends,
            // and the caught throwable is rethrown with its own type.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Android does not call onTerminate on production devices, only in emulated processes, so this
     * cleanup is not guaranteed to run.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        // The handler thread is process-wide and started only once (HandlerFactory), so it is not
        // quit here: an application created again in the same process still needs it. Pending
        // callbacks are dropped, so they no longer run against these resources.
        ((Handler) ResourceManager.handler.getValue()).removeCallbacksAndMessages(null);
        // Clearing the holder releases the localized Resources. Code that reads it afterwards gets
        // null until onCreate runs again.
        ResourceHolder.resources = null;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the original
        // throwable propagates as is.
        throw (T) thrown;
    }
}
