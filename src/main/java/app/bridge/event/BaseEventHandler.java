/*
 * Routes incoming URL events to navigation rules and hands the resulting instruction to a
 * subclass. The constructor and refresh build a map from the first '/'-segment of each configured
 * rule path to its rule. process splits the event's raw URL the same way and debounces repeated
 * 'ui' events through lastEvent. It then either follows a privilege whose URL pattern fully
 * matches the event's 'url' parameter, or calls handleAction with the rule's own target parameter.
 * onAttach and onDetach add and remove this handler from RouteConfigManager's listeners.
 */
package app.bridge.event;

import io.weltavik.android.app.sytadex.R;

import webapp.base.sdk.app.AppUtils;
import app.cache.Refreshable;
import app.cache.RouteConfigManager;
import app.config2.AppSettings;
import app.log.AppLog;
import app.navigation.NavigationInstruction;
import app.navigation.NavigationPrivilege;
import app.navigation.NavigationPrivilegeDetail;
import app.navigation.NavigationRule;
import app.router.dispatch.UrlRouter;
import app.ui.actions.LifecycleEventReceiver;
import app.ui.host.ActivityHolder;
import app.url.event.ReceiverResult;
import app.url.event.URLEvent;
import app.url.event.URLEventSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public abstract class BaseEventHandler implements LifecycleEventReceiver, Refreshable {
    public final String logTag;
    /**
     * Last 'ui' event seen by process; it starts with a zero timestamp, so the first 'ui' event is
     * never treated as a repeat.
     */
    public EventTrackingInfo lastEvent;
    /**
     * Width of the repeat window in milliseconds, since it is compared against differences of
     * System.currentTimeMillis values.
     */
    public final long debounceWindow;
    /**
     * Rule per action key: a rule with path 'ui/home' is stored under 'ui'. refresh replaces the
     * whole map.
     */
    public Map<String, NavigationRule> rules;

    public BaseEventHandler(ActivityHolder coordinator) {
        Intrinsics.checkNotNullParameter(coordinator, "coordinator");
        this.logTag = BaseEventHandler.class.getSimpleName();
        this.lastEvent = new EventTrackingInfo("", 0L);
        // Twice the transition duration resource, so a resource value of 300 gives a 600 ms
        // window.
        this.debounceWindow = coordinator.getActivity().getResources().getInteger(R.integer.default_transition_duration) * 2;
        Iterable configuredRules = RouteConfigManager.config.rules;
        // Index the configured rules by the first segment of their path
        ArrayList list = new ArrayList<>();
        for (NavigationRule rule : (Iterable<NavigationRule>) configuredRules) {
            String action = (String) CollectionsKt.firstOrNull(StringsKt.split(rule.path, new String[]{"/"}, false, 0));
            Pair entry;
            if (action == null) {
                entry = null;
            } else {
                entry = new Pair<>(action, rule);
            }
            if (entry != null) {
                list.add(entry);
            }
        }
        // toMap keeps the last pair for a repeated key, so of two rules 'ui/a' and 'ui/b' only the
        // later one stays reachable through the map.
        this.rules = MapsKt.toMap(list);
    }

    @Override
    public ReceiverResult process(URLEvent event, Function1<? super Map<String, ? extends Object>, Unit> feedback) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(feedback, "feedback");
        ReceiverResult result = new ReceiverResult(false, false);
        String action = (String) CollectionsKt.firstOrNull(StringsKt.split(event.rawUrl, new String[]{"/"}, false, 0));
        if (action == null) {
            return result;
        }
        if (Intrinsics.areEqual(action, "ui")) {
            long currentTimeMillis = System.currentTimeMillis();
            long lastTimestamp;
            boolean continuousUiEvent;
            // Repeated ui events within the debounce window are only tracked, not handled
            if (Intrinsics.areEqual(event.rawUrl, this.lastEvent.eventRawUrl)
                    && (lastTimestamp = this.lastEvent.timestamp) > 0L
                    && currentTimeMillis - lastTimestamp <= this.debounceWindow) {
                Intrinsics.checkNotNullExpressionValue(this.logTag, "logTag");
                AppLog.log(this.logTag,
                        "heckContinuousUiEvent(): got continuous ui event. just update tracking info.", null, false, 12);
                continuousUiEvent = true;
            } else {
                continuousUiEvent = false;
            }
            // A repeat needs the same raw URL, a nonzero earlier timestamp and at most
            // debounceWindow elapsed. The tracking info is replaced on every 'ui' event, repeat or
            // not, so the window slides: with 600 ms, identical events at 1000, 1500 and 2000 ms
            // handle only the first.
            this.lastEvent = new EventTrackingInfo(event.rawUrl, currentTimeMillis);
            if (continuousUiEvent) {
                return result;
            }
        }

        JSONObject jsonObjParam = event.jsonParameter;
        if (jsonObjParam == null) {
            Intrinsics.checkNotNullExpressionValue(this.logTag, "logTag");
            AppLog.log(this.logTag, "handleEvent(): no json parameter. Ignore", null, false, 12);
            return result;
        }
        NavigationRule rule = this.rules.get(action);
        if (rule == null) {
            return result;
        }
        // A missing 'url' key yields an empty string, which skips privilege matching and goes
        // straight to the rule's own target parameter.
        String url = jsonObjParam.optString("url", "");
        Intrinsics.checkNotNullExpressionValue(url, "url");
        boolean handled;
        NavigationInstruction instruction;
        if (url.length() > 0 && !rule.privileges.isEmpty()) {
            Intrinsics.checkNotNullExpressionValue(this.logTag, "logTag");
            AppLog.log(this.logTag, Intrinsics.stringPlus("handleEvent(): find rule with priviledges. url=", url),
                    null, false, 12);
            // Scans privileges in order and stops at the first whose pattern matches the whole url
            // (matches, not find); when none match, candidate ends as null.
            Iterator<NavigationPrivilege> iterator = rule.privileges.iterator();
            Object candidate;
            Pattern pattern;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
                NavigationPrivilege privilege = (NavigationPrivilege) candidate;
                Intrinsics.checkNotNullExpressionValue(this.logTag, "logTag");
                AppLog.log(this.logTag,
                        "handleEvent(): try to match: pattern=" + privilege.match.urlPattern + ", url=" + url, null, false,
                        12);
                String patternString = privilege.match.urlPattern;
                Intrinsics.checkNotNullParameter(patternString, "pattern");
                // The pattern is compiled anew for each privilege tried on each event; an invalid
                // pattern string makes Pattern.compile throw PatternSyntaxException out of
                // process.
                pattern = Pattern.compile(patternString);
                Intrinsics.checkNotNullExpressionValue(pattern, "Pattern.compile(pattern)");
                Intrinsics.checkNotNullParameter(pattern, "nativePattern");
                Intrinsics.checkNotNullParameter(url, "input");
            } while (!pattern.matcher(url).matches());

            NavigationPrivilege matched = (NavigationPrivilege) candidate;
            NavigationPrivilegeDetail detail;
            if (matched == null) {
                detail = null;
            } else {
                detail = matched.detail;
            }

            // A privilege that matched but has no detail is treated the same as no match and takes
            // the non-privilege branch below.
            if (detail != null) {
                Intrinsics.checkNotNullExpressionValue(this.logTag, "logTag");
                AppLog.log(this.logTag, Intrinsics.stringPlus("handleEvent(): process privilege event. url=", url),
                        null, false, 12);
                if (detail instanceof NavigationPrivilegeDetail.Redirect) {
                    // Redirect privileges rely on this handler being an InstructionEventHandler,
                    // and on a current event sender to send from.
                    URLEventSender sender = ((InstructionEventHandler) this).coordinator.getActivity()
                            .getCurrentEventSender();
                    if (sender != null) {
                        // Only the first '/'-segment of the redirect pathPattern is used as the
                        // route host; handled stays false when there is no sender or no segment.
                        String router = (String) CollectionsKt.firstOrNull(StringsKt.split(
                                ((NavigationPrivilegeDetail.Redirect) detail).redirect.pathPattern, new String[]{"/"}, false, 0));
                        if (router != null) {
                            Objects.requireNonNull(AppSettings.INSTANCE);
                            String scheme = AppSettings.webAppConfig.appScheme;
                            String json = jsonObjParam.toString();
                            Intrinsics.checkNotNullExpressionValue(json, "jsonObjParam.toString()");
                            String routedUrl = scheme + "://" + router + "/" + AppLog.urlEncode(json);
                            UrlRouter.instance.route(routedUrl, sender, null);
                            handled = true;
                        } else {
                            handled = false;
                        }
                    } else {
                        handled = false;
                    }
                } else {
                    // A Preference privilege swaps in its own target parameter, and handleAction's
                    // return value is not used. Every detail that is not a Redirect reports the
                    // event as handled.
                    if (detail instanceof NavigationPrivilegeDetail.Preference) {
                        handleAction(action, new NavigationInstruction(event.rawUrl, action, jsonObjParam,
                                ((NavigationPrivilegeDetail.Preference) detail).targetParameter));
                    }
                    handled = true;
                }
            } else {
                Intrinsics.checkNotNullExpressionValue(this.logTag, "logTag");
                AppLog.log(this.logTag,
                        Intrinsics.stringPlus("handleEvent(): process as non-privilege event. url=", url), null, false, 12);
                instruction = new NavigationInstruction(event.rawUrl, action, jsonObjParam, rule.targetParameter);
                handled = handleAction(action, instruction);
            }
        } else {
            Intrinsics.checkNotNullExpressionValue(this.logTag, "logTag");
            AppLog.log(this.logTag, Intrinsics.stringPlus("handleEvent(): non-privilege event. url=", url), null,
                    false, 12);
            instruction = new NavigationInstruction(event.rawUrl, action, jsonObjParam, rule.targetParameter);
            handled = handleAction(action, instruction);
        }
        // The second flag is false on every path of process.
        return new ReceiverResult(handled, false);
    }

    @Override
    public void onDetach() {
        Intrinsics.checkNotNullParameter(this, "listener");
        // Detaches this handler from RouteConfigManager.listeners, pairing with the addListener
        // call in onAttach.
        RouteConfigManager.listeners.remove(this);
    }

    @Override
    public void refresh() {
        // Rebuilds the rule index from the current RouteConfigManager.config with the same
        // first-segment keys as the constructor, then swaps in the new map with one assignment.
        Iterable configuredRules = RouteConfigManager.config.rules;
        ArrayList list = new ArrayList<>();
        for (NavigationRule rule : (Iterable<NavigationRule>) configuredRules) {
            String action = (String) CollectionsKt.firstOrNull(StringsKt.split(rule.path, new String[]{"/"}, false, 0));
            Pair entry;
            if (action == null) {
                entry = null;
            } else {
                entry = new Pair<>(action, rule);
            }
            if (entry != null) {
                list.add(entry);
            }
        }
        this.rules = MapsKt.toMap(list);
    }

    @Override
    public boolean canHandle(URLEvent event) {
        // Whether this receiver accepts the event is decided entirely by AppUtils.matchesReceiver.
        return AppUtils.matchesReceiver(this, event);
    }

    @Override
    public void onAttach() {
        RouteConfigManager.INSTANCE.addListener(this);
    }

    /**
     * Subclass hook that carries out an instruction for an action key; its boolean becomes the
     * handled flag in process, except on the Preference path, where it is ignored.
     */
    public abstract boolean handleAction(String action, NavigationInstruction instruction);
}
