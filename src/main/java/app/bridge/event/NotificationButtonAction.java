/*
 * Acts on a notification button press by routing the given URL through the shared UrlRouter, then
 * dispatching a named event to the event sink with the JSON payload as its parameters. Each step
 * is skipped when its string is empty or its target (router or sink) is null, so one invocation
 * may do nothing at all.
 */
package app.bridge.event;

import org.json.JSONObject;

import app.router.dispatch.UrlRouter;
import app.url.event.URLEventSender;
import app.network.JsonKt;
import app.webview.EventSink;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NotificationButtonAction extends Lambda<Unit> implements Function0<Unit> {
    public NotificationButtonAction(String url, URLEventSender router, String name, EventSink client, JSONObject json) {
        super(0);
        this.url = url;
        this.router = router;
        this.name = name;
        this.client = client;
        this.json = json;
    }

    public final String url;
    public final URLEventSender router;
    public final String name;
    public final EventSink client;
    public final JSONObject json;

    @Override
    public Unit invoke() {
        String routableUrl = url;
        // A null url fails here, before any routing is attempted.
        Intrinsics.checkNotNullExpressionValue(routableUrl, "routableUrl");
        if (routableUrl.length() > 0) {
            URLEventSender urleventsender = router;
            if (urleventsender != null) {
                UrlRouter routeInstance = UrlRouter.instance;
                String routableUrl2 = url;
                Intrinsics.checkNotNullExpressionValue(routableUrl2, "routableUrl");
                routeInstance.route(routableUrl2, urleventsender, null);
            }
        }
        if (name.length() > 0) {
            EventSink eventsink = client;
            if (eventsink != null) {
                // The payload is converted with JsonKt.toMap only when the event is actually sent.
                eventsink.dispatchEvent(name, JsonKt.toMap(json));
            }
        }
        return Unit.INSTANCE;
    }
}
