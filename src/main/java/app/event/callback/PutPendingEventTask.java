/*
 * When run, stores the next event and its sender under key in the dispatcher's subscriptions with
 * both flags false. The URL is held until UpdatePendingEventTask reports enough for that key. An
 * update for the key that runs before this task finds no entry and has no effect.
 */
package app.event.callback;

import app.url.event.URLEventSender;

import kotlin.jvm.internal.Intrinsics;

public final class PutPendingEventTask implements Runnable {

    public final URLEventDispatcher owner;

    public final String key;

    public final NextRoutableEvent event;

    public final URLEventSender sender;

    public PutPendingEventTask(URLEventDispatcher owner, String key, NextRoutableEvent event, URLEventSender sender) {
        this.owner = owner;
        this.key = key;
        this.event = event;
        this.sender = sender;
    }

    @Override
    public final void run() {
        URLEventDispatcher owner = this.owner;
        String key = this.key;
        NextRoutableEvent event = this.event;
        URLEventSender sender = this.sender;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(key, "$key");
        Intrinsics.checkNotNullParameter(event, "$event");
        Intrinsics.checkNotNullParameter(sender, "$sender");
        owner.subscriptions.put(key, new PendingNextRoutableEventInfo(event, sender, false, false));
    }
}
