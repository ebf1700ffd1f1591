/*
 * Web-page version of the container fragment: page state, title, navigation icon and accessory
 * actions come from a page model and a web container supplied by subclasses. An accessory action
 * either routes a URL through the global UrlRouter or fires a JavaScript event. The page receives
 * an "app-resume" event once per active period. resumeEventSent and isActive track this across
 * onBecomeActive, onResume and onBecomeInactive.
 */
package app.popup.web;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

import app.cache.toolbar.NavigationIcon;
import app.log.AppLog;
import app.log.sink.LogSink;
import app.navigation.NavigationInstruction;
import app.navigation.NavigationTransitionStyle;
import app.router.dispatch.UrlRouter;
import app.router.scope.RoutingScope;
import app.theme.ThemeColor;
import app.ui.actions.AccessoryActionEvent;
import app.url.event.URLEventSender;
import app.webview.EventSink;
import io.weltavik.android.app.sytadex.R;
import jp.alverex.android.espwebui.EleWebViewContainer;
import kotlin.collections.MapsKt;

public abstract class AppWebViewFragmentBase extends ContainerFragmentBase {
    public final String logTag = "AppWebViewFragmentBase";

    /**
     * True once app-resume was dispatched in the current active period; onBecomeInactive resets
     * it.
     */
    public boolean resumeEventSent;

    public boolean isActive;

    public abstract NavigationInstruction getPageModel();

    public abstract EleWebViewContainer getWebContainer();

    public abstract String getUrl();

    @Nullable
    public final EventSink getEventProducer() {
        EleWebViewContainer container = this.getWebContainer();
        return container == null ? null : container.getEventProducer();
    }

    @Override
    @NotNull
    public NavigationTransitionStyle getPageState() {
        return this.getPageModel().parameter.transition;
    }

    @Override
    public boolean handleAction(@NotNull AccessoryActionEvent action) {
        // With no event producer nothing happens and false is returned, even when the action
        // carries a URL.
        EventSink eventProducer = this.getEventProducer();
        if (eventProducer == null) {
            String message = " handleMenuItemAction(): No event producer. Ignore action=" + action;
            AppLog.log("AppWebViewFragmentBase", message, null, false, 12);
            return false;
        }

        String destUrl = action.routableUrl;
        // A non-empty routable URL wins and goes to the router in global scope with this page's
        // sender. Otherwise the action's JavaScript event name and params are dispatched. Either
        // way the result is true.
        if (destUrl.length() > 0 && this.getEventSender() != null) {
            UrlRouter router = UrlRouter.instance;
            URLEventSender urlSender = this.getEventSender();
            RoutingScope scope = RoutingScope.GlobalScope.instance;
            router.route(destUrl, urlSender, scope);
        } else {
            EventSink producer = this.getEventProducer();
            if (producer != null) {
                producer.dispatchEvent(action.triggerableJSEventName, action.triggerableJSEventParams);
            }
        }

        return true;
    }

    @Override
    public void applyThemeColor(@NotNull ThemeColor newThemeColor) {
        // Both tasks are posted in order on the main looper, so the background task runs before
        // the menu task. Unlike ContainerFragmentBase, this passes the new color on.
        mainHandler.post(new ApplyBackgroundTask(this, newThemeColor));
        mainHandler.post(new InvalidateMenuIfItemsTask(this, newThemeColor));
    }

    @Override
    public void setTitle(@NotNull String title) {
        // Before onCreateView finishes, or after onDestroyView, the title is dropped, not stored.
        if (!viewCreated) {
            return;
        }

        View view = getTopBarView();
        if (view == null) {
            return;
        }

        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            toolbar.setTitle(title);
        } else if (view instanceof LogSink) {
            LogSink titleBar = (LogSink) view;
            titleBar.onLog(title);
        } else {
            // A top bar of neither type ends in an IllegalStateException.
            throw new IllegalStateException("Top view is neither a Toolbar nor conforming TitleBarBehavior.");
        }

    }

    /**
     * Non-navigable pages and non-closeable modals get no icon. A closeable modal gets the close
     * drawable, and any non-modal transition gets Shown(null).
     */
    public final NavigationIcon getNavigationIcon() {
        if (isNavigable) {
            NavigationTransitionStyle transitionStyle = this.getPageModel().parameter.transition;
            if (!(transitionStyle instanceof NavigationTransitionStyle.Modal)) {
                return new NavigationIcon.Shown(null);
            }
            if (((NavigationTransitionStyle.Modal) transitionStyle).closeable) {
                return new NavigationIcon.Shown(R.drawable.ic_espwebappbase_close_24);
            }
        }
        return NavigationIcon.Hidden.INSTANCE;
    }

    public final boolean producePageEvent(
            @NotNull String eventName,
            @NotNull Map<String, ? extends Object> parameters) {
        // Returns true only when the container exists and the event was dispatched; false lets
        // onBecomeActive and onResume retry later.
        if (getWebContainer() == null) {
            String message = new StringBuilder().append("producePageEvent(): inner WebView is null. Ignore. url=").append(getUrl()).append(", event=").append(eventName).append(", params=").append(parameters).toString();
            AppLog.log(logTag, message, null, false, 12);
        } else {
            EleWebViewContainer container = getWebContainer();
            container.getWebView().dispatchEvent(eventName, parameters);
            return true;
        }
        return false;
    }

    @Override
    public void onBecomeActive() {
        super.onBecomeActive();

        String message = new StringBuilder().append("onBecomeActive: is app-resume called? ").append(resumeEventSent).append(". url=").append(getUrl()).append(" web_container=").append(getWebContainer()).toString();
        AppLog.log(logTag, message, null, false, 12);
        // The superclass call has already enabled the back-press interceptor for non-closeable
        // modals. If the container is missing, producePageEvent returns false and the flag stays
        // false, so onResume can retry while the page is active.
        if (!resumeEventSent) {
            resumeEventSent = producePageEvent("app-resume", MapsKt.emptyMap());
        }
        isActive = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Second chance for app-resume: only while active, and only if onBecomeActive could not
        // deliver it.
        if (isActive && !resumeEventSent) {
            resumeEventSent = producePageEvent("app-resume", MapsKt.emptyMap());
        }
    }

    @Override
    public void onBecomeInactive() {
        super.onBecomeInactive();

        String message = "onBecomeInactive(). " + getUrl();
        AppLog.log(logTag, message, null, false, 12);
        // Clearing the flag lets the next onBecomeActive send app-resume again.
        resumeEventSent = false;
        isActive = false;
    }

    @Override
    @Nullable
    public URLEventSender getEventSender() {
        EleWebViewContainer container = this.getWebContainer();
        return container == null ? null : container.getEventSender();
    }

    @Override
    public ViewGroup getContainerView() {
        // Returns null when there is no container.
        return this.getWebContainer();
    }
}
