/*
 * Process-wide web view settings held in static fields. The debug flag is an observable delegate
 * that starts false, and each change pushes the new value into RouterConfig.enabled and into
 * WebView content debugging. The string fields start with fixed defaults and are plain public
 * statics, so any caller can reassign them.
 */
package app.webview.settings;

import android.webkit.WebView;

import app.router.dispatch.RouterConfig;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class WebViewSettings {
    public static final WebViewSettings INSTANCE;
    public static final ReadWriteProperty<Object, Boolean> debugLogDelegate;
    public static final KProperty<?>[] propertyDelegates;
    public static String urlPrefix;
    public static String baseUrl;
    public static String pendingJs;
    public static String eventNameKey;
    public static String esPrefix;
    public static String triggerKey;

    static {
        KProperty<?>[] properties = new KProperty<?>[1];
        // Property reference describing enableDebuggingLog, stored at index 0 of
        // propertyDelegates.
        MutablePropertyReference1Impl reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(WebViewSettings.class), "enableDebuggingLog", "getEnableDebuggingLog()Z");
        properties[0] = Reflection.mutableProperty1(reference);
        propertyDelegates = properties;
        WebViewSettings webViewSettings = new WebViewSettings();
        INSTANCE = webViewSettings;
        Boolean valueOf = Boolean.FALSE;

        debugLogDelegate = new ObservableProperty<Boolean>(valueOf) {
            @Override
            protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
                Intrinsics.checkNotNullParameter(property, "property");
                boolean booleanValue = newValue.booleanValue();
                oldValue.booleanValue();
                // Both switches take the same new value, so after a change the router flag and
                // WebView debugging match.
                RouterConfig.enabled = booleanValue;
                // This static WebView call applies to all web views in the process.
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
