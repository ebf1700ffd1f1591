package app.config2;

import app.network.LogConfig;
import app.router.dispatch.RouterConfig;
import app.ui.client.config.ClientConfig;
import app.ui.prompt.PromptViewFactory;
import app.ui.prompt.searchableInternalAbilityEndpoint;
import app.webview.settings.WebViewSettings;

import java.util.Objects;

import k.l.c.j_2;
import k.l.c.m;
import k.l.c.t;
import k.m.a;
import k.m.b;
import k.p.g_2;

public final class AppSettings {
    /**
     * Static blocks run in textual order, so this array exists before INSTANCE and the delegate
     * are built.
     */
    public static final g_2<Object>[] $$delegatedProperties;

    static {
        g_2[] properties = new g_2[1];
        // Name and signature must match the property; Z is the JVM descriptor for boolean.
        m isDebuggingProperty = new m(t.a(AppSettings.class), "isDebugging", "isDebugging()Z");
        Objects.requireNonNull(t.a);
        properties[0] = isDebuggingProperty;
        $$delegatedProperties = properties;
    }

    public static final AppSettings INSTANCE = new AppSettings();
    public static final ESPWebAppConfiguration defaultWebAppConfig = new ESPWebAppConfiguration("", "", "", null, 8);
    public static final RouteConfigFileConfiguration defaultRouteConfig = new RouteConfigFileConfiguration("event_routes", "ui_config", null, null);
    /**
     * Starts as the shared default; its fields are final, so a change means assigning a new
     * instance.
     */
    public static ESPWebAppConfiguration webAppConfig = defaultWebAppConfig;
    public static searchableInternalAbilityEndpoint navigator;
    public static ClientConfig clientConfig;
    public static PromptViewFactory webViewBridge;
    public static boolean enabled = true;
    public static RouteConfigFileConfiguration routeConfig = defaultRouteConfig;
    public static int version = 0;
    public static String userAgent = "";

    // Propagates the debugging flag to the web view settings, logging and routing
    public static final b isDebugging$delegate = new a(false) {
        @Override
        public void c(g_2 property, Object oldValue, Object newValue) {
            j_2.e(property, "property");
            // Unboxing throws NullPointerException if a null value ever arrives here.
            boolean newValue2 = (Boolean) newValue;
            WebViewSettings webViewSettings = WebViewSettings.INSTANCE;
            Objects.requireNonNull(webViewSettings);
            WebViewSettings.debugLog$delegate.a(webViewSettings, WebViewSettings.$$delegatedProperties[0], newValue2);
            LogConfig.enabled = newValue2;
            RouterConfig.enabled = newValue2;
        }
    };
}
