/*
 * Runs the steps tied to a message dialog button when it is invoked as a no-argument Kotlin
 * function. It first routes the configured URL, then fires the configured JavaScript-side event,
 * and last hands the JSON payload, turned into a map, to the callback. All inputs are fixed in the
 * constructor, so one instance stands for one button press.
 */
package app.bridge.event;

import java.util.Map;

import org.json.JSONObject;

import app.router.dispatch.UrlRouter;
import app.ui.actions.MessageDialogAction;
import app.url.event.URLEventSender;
import app.network.JsonKt;
import app.webview.EventSink;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DialogButtonAction extends Lambda<Unit> implements Function0<Unit> {
    public DialogButtonAction(MessageDialogAction config, URLEventSender router, EventSink client, Function1<? super Map<String, ? extends Object>, Unit> callback, JSONObject json) {
        super(0);
        this.config = config;
        this.router = router;
        this.client = client;
        // The unchecked cast only narrows the generic wildcard, and the same callback object is
        // stored.
        this.callback = (Function1<Map<String, ? extends Object>, Unit>) (Function1) callback;
        this.json = json;
    }

    public final MessageDialogAction config;
    public final URLEventSender router;
    public final EventSink client;
    public final Function1<Map<String, ? extends Object>, Unit> callback;
    public final JSONObject json;

    @Override
    public Unit invoke() {
        // An empty routableUrl skips routing, but the event and callback steps still run.
        if (config.routableUrl.length() > 0) {
            UrlRouter.instance.route(config.routableUrl, router, null);
        }
        if (config.triggerableJSEventName.length() > 0) {
            EventSink eventsink = client;
            if (eventsink != null) {
                eventsink.dispatchEvent(config.triggerableJSEventName, config.triggerableJSEventParams);
            }
        }
        // The callback runs on every invocation, after any routing and event dispatch, even when
        // both were skipped.
        callback.invoke(JsonKt.toMap(json));
        return Unit.INSTANCE;
    }
}
