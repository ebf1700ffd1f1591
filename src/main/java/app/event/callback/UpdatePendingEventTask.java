/*
 * Applies a handled report, a feedback report or both to the pending event stored under key. When
 * the event's release rule is met, it asks the dispatcher to open the URL with the stored sender.
 * A null Boolean leaves that flag as it is, and an unknown key is ignored.
 */
package app.event.callback;

import kotlin.jvm.internal.Intrinsics;

public final class UpdatePendingEventTask implements Runnable {

    public final URLEventDispatcher owner;

    public final String key;

    public final Boolean handled;

    public final Boolean feedbackTriggered;

    public UpdatePendingEventTask(URLEventDispatcher owner, String key, Boolean handled, Boolean feedbackTriggered) {
        this.owner = owner;
        this.key = key;
        this.handled = handled;
        this.feedbackTriggered = feedbackTriggered;
    }

    @Override
    public final void run() {
        URLEventDispatcher owner = this.owner;
        String key = this.key;
        Boolean handled = this.handled;
        Boolean feedbackTriggered = this.feedbackTriggered;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(key, "$key");
        PendingNextRoutableEventInfo info = owner.subscriptions.get(key);
        if (info != null) {
            if (handled != null) info.eventHandled = handled;
            if (feedbackTriggered != null) info.eventFeedbackTriggered = feedbackTriggered;
            NextRoutableEvent event = info.event;
            // Events that wait until done also need their feedback before being released
            boolean ready = event.waitUntilDone ? info.eventHandled && info.eventFeedbackTriggered : info.eventHandled;
            if (ready) {
                owner.postOpenUrl(event.url, info.sender);
                // Removal makes later updates for this key no-ops, so the URL is opened once.
                owner.subscriptions.remove(key);
            }
        }
    }
}
