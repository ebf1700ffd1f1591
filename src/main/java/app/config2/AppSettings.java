/*
 * Holds process-wide configuration as mutable static fields that other code reads and reassigns
 * directly, with default web-app and route-file configurations preloaded. The debugging flag is
 * the one value kept behind a Kotlin observable delegate. Assigning it through
 * isDebuggingDelegate, with the KProperty from propertyDelegates, copies the new value into
 * WebViewSettings' own debug delegate, LogConfig.enabled and RouterConfig.enabled, so those three
 * stay in step with it.
 */
package app.config2;

import app.cache.CategoryProvider;
import app.cache.PopupFragmentFactory;
import app.cache.NavigationFragmentProvider;
import app.network.LogConfig;
import app.router.dispatch.RouterConfig;
import app.ui.client.config.ClientConfig;
import app.ui.prompt.PromptViewFactory;
import app.webview.settings.WebViewSettings;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class AppSettings {
    /**
     * Holds one reflected property reference, for isDebugging, at index 0; it is the KProperty
     * argument to pass when reading or writing isDebuggingDelegate.
     */
    public static final KProperty<?>[] propertyDelegates;

    static {
        KProperty<?>[] properties = new KProperty<?>[1];
        MutablePropertyReference1Impl isDebuggingProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppSettings.class), "isDebugging", "isDebugging()Z");
        properties[0] = Reflection.mutableProperty1(isDebuggingProperty);
        propertyDelegates = properties;
    }

    public static final AppSettings INSTANCE = new AppSettings();
    /**
     * Mask 8 makes the constructor substitute "sux" for the null cookie prefix before its null
     * check, so this call does not throw.
     */
    public static final ESPWebAppConfiguration defaultWebAppConfig = new ESPWebAppConfiguration("", "", "", null, 8);
    /**
     * Names the event and UI route config files and passes both fetching URLs as null.
     */
    public static final RouteConfigFileConfiguration defaultRouteConfig = new RouteConfigFileConfiguration("event_routes", "ui_config", null, null);
    /**
     * Starts as the very instance held in defaultWebAppConfig; since its fields are final, callers
     * change it by assigning a new object.
     */
    public static ESPWebAppConfiguration webAppConfig = defaultWebAppConfig;
    public static CategoryProvider navigator;
    public static ClientConfig clientConfig;
    public static PromptViewFactory promptViewFactory;
    public static boolean defaultEventsEnabled = true;
    public static RouteConfigFileConfiguration routeConfig = defaultRouteConfig;
    /**
     * Layout id of a custom page toolbar; 0 keeps the built-in toolbar layout.
     */
    public static int toolbarLayoutId = 0;
    public static String packageName = "";
    /**
     * Supplies the fragment and tag for a navigation instruction; null uses the built-in pages.
     */
    public static NavigationFragmentProvider fragmentProvider;
    /**
     * Supplies the inner page and tag of a popup; null uses the built-in pages.
     */
    public static PopupFragmentFactory popupFragmentFactory;

    // Propagates the debugging flag to the web view settings, logging and routing
    public static final ReadWriteProperty<Object, Boolean> isDebuggingDelegate = new ObservableProperty<Boolean>(false) {
        // ObservableProperty calls this after each assignment through the delegate but not for the
        // initial false, so the three targets below keep their own values until the flag is first
        // set.
        @Override
        protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
            Intrinsics.checkNotNullParameter(property, "property");
            boolean newValue2 = (Boolean) newValue;
            WebViewSettings webViewSettings = WebViewSettings.INSTANCE;
            Objects.requireNonNull(webViewSettings);
            WebViewSettings.debugLogDelegate.setValue(webViewSettings, WebViewSettings.propertyDelegates[0], newValue2);
            LogConfig.enabled = newValue2;
            RouterConfig.enabled = newValue2;
        }
    };
}
