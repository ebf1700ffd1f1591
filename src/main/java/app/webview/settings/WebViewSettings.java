package app.webview.settings;

import android.webkit.WebView;

import app.router.dispatch.RouterConfig;

import java.util.Objects;

import k.l.c.j_2;
import k.l.c.m;
import k.l.c.t;
import k.p.g_2;

public final class WebViewSettings {
    public static final WebViewSettings INSTANCE;
    public static final k.m.b debugLogDelegate;
    public static final g_2<Object>[] propertyDelegates;
    /**
     * Mutable statics, shared by every user of WebViewSettings in the process.
     */
    public static String urlPrefix;
    public static String baseUrl;
    public static String pendingJs;
    public static String eventNameKey;
    public static String esPrefix;
    public static String triggerKey;

    static {
        g_2[] properties = new g_2[1];
        m reference = new m(t.a(WebViewSettings.class), "enableDebuggingLog", "getEnableDebuggingLog()Z");
        Objects.requireNonNull(t.a);
        properties[0] = reference;
        propertyDelegates = properties;
        WebViewSettings webViewSettings = new WebViewSettings();
        INSTANCE = webViewSettings;
        Boolean valueOf = Boolean.FALSE;

        // Setting the debug-log flag switches both RouterConfig.enabled and WebView contents
        // debugging. Both start off.
        debugLogDelegate = new k.m.a(valueOf) {
            @Override
            public void c(g_2 property, Object oldValue, Object newValue) {
                j_2.e(property, "property");
                boolean booleanValue = ((Boolean) newValue).booleanValue();
                ((Boolean) oldValue).booleanValue();
                RouterConfig.enabled = booleanValue;
                WebView.setWebContentsDebuggingEnabled(booleanValue);
            }
        };
        urlPrefix = "";
        baseUrl = "";
        pendingJs = "";
        eventNameKey = "eventName";
        esPrefix = "$es";
        triggerKey = "trigger";
    }
}
