/*
 * Routes a URLEvent to receivers according to its RoutingScope, and when the sender has a feedback
 * it opens a callback package keyed by the event's hash that holds that feedback. A receiver scope
 * targets one receiver, the global scope tries the sender's own receivers in order until one
 * handles the event, and the broadcast scope delivers to every registered receiver. Each path then
 * reads an optional "next" object and either opens its URL or, when waitUntilDone is set and a
 * package exists, defers it through pending-event tasks. All follow-up work is posted to one
 * lazily started HandlerThread, so it runs off the caller's thread in posting order.
 */
package app.event.callback;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.router.dispatch.RouterConfig;
import app.url.event.ReceiverResult;
import app.url.event.URLEvent;
import app.url.event.URLEventReceiver;
import app.url.event.URLEventSender;
import app.router.scope.Receiver;
import app.router.scope.RoutingScope;
import app.log.AppLog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class URLEventDispatcher {

    /**
     * Receiver lists keyed by sender id; the global scope reads only the sender's own list, while
     * broadcast walks every list in insertion order.
     */
    public final Map<Object, List<URLEventReceiver>> receivers = new LinkedHashMap<>();

    public final Map<String, PendingNextRoutableEventInfo> subscriptions = new LinkedHashMap<>();

    public final HandlerThread dispatchThread = new HandlerThread("jp.example.android.URLEventDispatcher.HandlerThread");

    /**
     * The lazy initializer runs once, so one Handler bound to the dispatch thread's Looper serves
     * every post.
     */
    public final Lazy<Handler> handlerLazy;

    {
        // The dispatch thread is started lazily, on first use of the handler.
        handlerLazy = LazyKt.lazy(new Function0<Handler>() {
            @Override
            public Handler invoke() {
                // The isAlive check prevents a second start, which HandlerThread would reject with
                // IllegalThreadStateException.
                if (!dispatchThread.isAlive()) {
                    dispatchThread.start();
                }
                // getLooper blocks until the started thread has prepared its Looper.
                return new Handler(dispatchThread.getLooper());
            }
        });
    }

    public final Handler handler() {
        return handlerLazy.getValue();
    }

    /**
     * Returns whether a receiver handled the event; the broadcast scope always returns true and an
     * unrecognised scope returns false. In the receiver and global paths the put task is posted
     * before delivery and the update task after it, so on the single handler thread the update
     * always follows the put.
     */
    public boolean dispatch(URLEvent event, URLEventSender sender, RoutingScope scope) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(sender, "sender");
        Intrinsics.checkNotNullParameter(scope, "scope");

        if (scope instanceof RoutingScope.ReceiverScope) {
            RoutingScope.ReceiverScope receiverScope = (RoutingScope.ReceiverScope) scope;

            Receiver receiver = receiverScope.receiver;
            if (receiver instanceof URLEventReceiver) {
                URLEventReceiver urlReceiver = (URLEventReceiver) receiver;
                String callbackId = prepareCallback(sender, event);
                NextRoutableEvent nextAction = extractNextAction(event);
                final boolean postponed;
                // Deferral needs all three: a callback package, a next URL and waitUntilDone;
                // otherwise any next URL is opened directly after delivery.
                if (callbackId != null && nextAction != null && nextAction.waitUntilDone) {
                    handler().post(new PutPendingEventTask(this, callbackId, nextAction, sender));
                    postponed = true;
                } else {
                    postponed = false;
                }

                final boolean handled;
                if (callbackId != null) {
                    // The marker is passed only when the next action is deferred; otherwise the
                    // result callback is generated with null.
                    MarkFeedbackTriggeredCallback marker = postponed ? new MarkFeedbackTriggeredCallback(this) : null;
                    handled = deliver(event, urlReceiver, URLEventCallbackCenter.INSTANCE.generateResultCallback(callbackId, marker));
                    // Checked after delivery, so the receiver's reply, or the empty-map reply from
                    // deliver, is already in.
                    URLEventCallbackCenter.INSTANCE.checkPackageCompletion(callbackId);
                } else {
                    // Without a feedback the receiver's canHandle processes the event, with no
                    // reply.
                    handled = urlReceiver.canHandle(event);
                }

                if (postponed) {
                    // scheduled
                    Intrinsics.checkNotNull(callbackId);
                    // The deferred path hands the handled flag to the pending entry instead of
                    // opening the URL here.
                    handler().post(new UpdatePendingEventTask(this, callbackId, handled, null));
                } else {
                    // In this scope the next URL opens whether or not the receiver handled the
                    // event.
                    if (nextAction != null) {
                        postOpenUrl(nextAction.url, sender);
                    }
                }
                return handled;
            } else {
                // A receiver that is not a URLEventReceiver drops the event before any callback
                // package is created.
                AppLog.log("URLEventDispatcher", "dispatch():failed to deliver " + event + " to the specifed receiver: " + receiverScope.receiver, null, false, 12);
                return false;
            }
        } else if (scope instanceof RoutingScope.GlobalScope) {
            List<URLEventReceiver> receivers = this.receivers.get(sender.getSenderId());
            // No list for this sender means no callback package and no next URL.
            if (receivers == null) {
                return false;
            }
            String callbackId = prepareCallback(sender, event);
            NextRoutableEvent nextAction = extractNextAction(event);
            final boolean postponed;
            if (callbackId != null && nextAction != null && nextAction.waitUntilDone) {
                handler().post(new PutPendingEventTask(this, callbackId, nextAction, sender));
                postponed = true;
            } else {
                postponed = false;
            }

            MarkHandledCallback marker = postponed ? new MarkHandledCallback(this) : null;

            URLEventReceiver firstReceiver = null;
            // Trace: with receivers [A, B, C], A unhandled and B handled, A and B each get the
            // event and a freshly generated result callback, C never sees it, and handled is true.
            for (URLEventReceiver receiver : receivers) {
                Function1<? super Map<String, ? extends Object>, Unit> rc;
                if (callbackId != null) {
                    // has a feedback
                    rc = URLEventCallbackCenter.INSTANCE.generateResultCallback(callbackId, marker);
                } else {
                    // no feedback
                    rc = EmptyMapCallback.INSTANCE;
                }
                boolean receiverHandled = deliver(event, receiver, rc);
                AppLog.log("URLEventDispatcher", "dispatchEvent():callbackId=" + callbackId + ", handled=" + receiverHandled + ", receiver=" + receiver.getReceiverId(),
                        null, false, 12);
                if (receiverHandled) {
                    // Send only to the first receiver.
                    firstReceiver = receiver;
                    break;
                }
            }

            // An empty list leaves firstReceiver null, so handled is false, yet the package is
            // still checked below.
            boolean handled = firstReceiver != null;

            if (callbackId != null) {
                AppLog.log("URLEventDispatcher", "dispatch(): with callback. " + callbackId + " is sealed.", null, false, 12);
                URLEventCallbackCenter.INSTANCE.checkPackageCompletion(callbackId);
            }

            if (postponed) {
                // scheduled
                Intrinsics.checkNotNull(callbackId);
                handler().post(new UpdatePendingEventTask(this, callbackId, handled, null));
            } else {
                // Unlike the receiver scope, the next URL opens here only when some receiver
                // handled the event.
                if (handled && nextAction != null) {
                    postOpenUrl(nextAction.url, sender);
                }
            }
            return handled;
        } else if (scope instanceof RoutingScope.BroadcastScope) {
            // Every receiver shares one result callback; without a package their results go to
            // IgnoreResultCallback.
            String callbackId = prepareCallback(sender, event);
            Function1<? super Map<String, ? extends Object>, Unit> rc;
            if (callbackId != null) {
                rc = URLEventCallbackCenter.INSTANCE.generateResultCallback(callbackId, null);
            } else {
                rc = IgnoreResultCallback.INSTANCE;
            }
            // Each receiver gets the event whatever it returns, and the handled flags are
            // discarded.
            for (Map.Entry<Object, List<URLEventReceiver>> e : receivers.entrySet()) {
                for (URLEventReceiver receiver : e.getValue()) {
                    deliver(event, receiver, rc);
                }
            }
            if (callbackId != null) {
                URLEventCallbackCenter.INSTANCE.checkPackageCompletion(callbackId);
            }

            // waitUntilDone is not consulted here: the next URL is always opened directly, after
            // all deliveries.
            NextRoutableEvent nextAction = extractNextAction(event);
            if (nextAction != null) {
                postOpenUrl(nextAction.url, sender);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the hash used as callback id, or null when the sender has no feedback or no hash is
     * found. A String "hash" parameter wins; otherwise the "hash" field of the JSONObject under
     * RouterConfig.format is used, where a missing or empty field counts as absent.
     */
    public final String prepareCallback(URLEventSender sender, URLEvent event) {
        Function2<String, Map<String, ? extends Object>, Unit> feedback = sender.getFeedback();
        if (feedback == null) {
            return null;
        }
        Object hash = event.parameter.get("hash");
        String hashVal = hash instanceof String ? (String) hash : null;
        if (hashVal == null) {
            JSONObject json = event.parameter.get(RouterConfig.format) instanceof JSONObject ? (JSONObject) event.parameter.get(RouterConfig.format) : null;
            if (json != null) {
                String tmp = json.optString("hash", "");
                hashVal = tmp == null || tmp.length() == 0 ? null : tmp;
            } else {
                hashVal = null;
            }
        }

        if (hashVal != null) {
            // the event name is the first "/"-separated segment of the raw URL
            String eventName = CollectionsKt.firstOrNull(StringsKt.split(event.rawUrl, new String[]{"/"}, false, 0));
            if (eventName != null) {
                // Lookup and insert run under the center's lock, so two dispatches with the same
                // hash cannot both create a package.
                synchronized (URLEventCallbackCenter.INSTANCE) {
                    Map<String, CallbackPackage> packages = URLEventCallbackCenter.callbackPackages;
                    // An existing package is kept, not replaced, and the hash is still returned,
                    // so a repeated event joins the earlier package and its earlier feedback.
                    if (packages.get(hashVal) != null) {
                        AppLog.log("URLEventCallbackCenter", "prepareNewCallbackPackage(): already has package for " + eventName + ", " + hashVal, null,
                                false, 12);
                    } else {
                        // The package records the event name, for example "share" for rawUrl
                        // "share/done", and starts with a false flag and an empty list.
                        packages.put(hashVal, new CallbackPackage(eventName, hashVal, feedback, false, new ArrayList<>()));
                    }
                    return hashVal;
                }
            }
        }
        return null;
    }

    public final void postOpenUrl(String url, URLEventSender sender) {
        // The URL opens asynchronously after every task already queued on the dispatch thread, so
        // dispatch usually returns before it runs.
        handler().post(new OpenUrlTask(url, sender));
    }

    /**
     * Returns the receiver's handled flag on both branches; only whether the callback is invoked
     * here differs.
     */
    public final boolean deliver(URLEvent event, URLEventReceiver receiver, Function1<? super Map<String, ? extends Object>, Unit> rc) {
        ReceiverResult res = receiver.process(event, rc);
        if (res.triggeredFeedback) {
            return res.handled;
        } else {
            // the receiver did not answer, so the callback gets an empty result
            rc.invoke(MapsKt.emptyMap());
            return res.handled;
        }
    }

    /**
     * Reads "next" from jsonParameter when the event has one, otherwise from the plain parameter
     * map; a non-JSONObject value, or a jsonParameter without "next", yields null without trying
     * the other source. Example: {"url":"home","waitUntilDone":true} gives a NextRoutableEvent for
     * "home" with waitUntilDone true, while an empty or missing url gives null.
     */
    public final NextRoutableEvent extractNextAction(URLEvent event) {
        Object next;
        if (event.jsonParameter != null) {
            next = event.jsonParameter.opt("next");
            if (!(next instanceof JSONObject)) {
                next = null;
            }
        } else {
            next = event.parameter.get("next");
            if (!(next instanceof JSONObject)) {
                next = null;
            }
        }
        JSONObject header = (JSONObject) next;
        if (header == null) {
            return null;
        }
        String url = header.optString("url", "");
        Intrinsics.checkNotNullExpressionValue(url, "url");
        boolean empty = url.length() == 0;
        if (empty) {
            return null;
        }
        // A missing flag defaults to false, so the next URL is opened directly rather than
        // deferred.
        boolean waitUntilDone = header.optBoolean("waitUntilDone", false);
        return new NextRoutableEvent(url, waitUntilDone);
    }
}
