/*
 * Routes the captured URL through UrlRouter.instance with the captured sender and null as the
 * third argument. The routing happens whenever this task is run by the handler it is posted to.
 */
package app.event.callback;

import app.router.dispatch.UrlRouter;
import app.url.event.URLEventSender;

import kotlin.jvm.internal.Intrinsics;

public final class OpenUrlTask implements Runnable {

    public final String url;

    public final URLEventSender sender;

    public OpenUrlTask(String url, URLEventSender sender) {
        this.url = url;
        this.sender = sender;
    }

    @Override
    public final void run() {
        String url = this.url;
        URLEventSender sender = this.sender;
        Intrinsics.checkNotNullParameter(url, "$url");
        Intrinsics.checkNotNullParameter(sender, "$sender");
        UrlRouter.instance.route(url, sender, null);
    }
}
