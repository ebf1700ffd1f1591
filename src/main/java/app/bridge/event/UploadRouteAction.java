package app.bridge.event;

import org.json.JSONObject;

import app.router.dispatch.UrlRouter;
import app.url.event.URLEventSender;
import app.util.AppUtils;
import app.webview.EventSink;
import k.Unit;
import k.l.b.Function0;
import k.l.c.Intrinsics;
import k.l.c.Lambda;

public final class UploadRouteAction extends Lambda implements Function0 {
    public UploadRouteAction(String url, URLEventSender router, String name, EventSink client, JSONObject json) {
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

    /**
     * Routes url only if it is non-empty and a router exists. It then dispatches the named event
     * with json as a map only if the name is non-empty and a client exists. Each step is skipped
     * independently of the other.
     */
    @Override
    public Object invoke() {
        String routableUrl = url;
        Intrinsics.d(routableUrl, "routableUrl");
        if (routableUrl.length() > 0) {
            URLEventSender urleventsender = router;
            if (urleventsender != null) {
                UrlRouter routeInstance = UrlRouter.instance;
                String routableUrl2 = url;
                Intrinsics.d(routableUrl2, "routableUrl");
                UrlRouter.route$default(routeInstance, routableUrl2, urleventsender, null, 4);
            }
        }
        if (name.length() > 0) {
            EventSink eventsink = client;
            if (eventsink != null) {
                eventsink.dispatchEvent(name, AppUtils.toMap(json));
            }
        }
        return Unit.INSTANCE;
    }
}
