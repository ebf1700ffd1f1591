/*
 * Tracks a URL waiting in a URLEventDispatcher's subscriptions. PutPendingEventTask stores it with
 * both flags false, and UpdatePendingEventTask sets the flags as reports arrive. Once the event's
 * release rule is met, UpdatePendingEventTask opens the URL with the stored sender and removes the
 * entry.
 */
package app.event.callback;

import app.url.event.URLEventSender;

import kotlin.jvm.internal.Intrinsics;

public final class PendingNextRoutableEventInfo {
    public final NextRoutableEvent event;

    /**
     * Passed to postOpenUrl together with the event URL when the entry is released.
     */
    public final URLEventSender sender;

    /**
     * Set from the handled value of an UpdatePendingEventTask; release needs it whether or not the
     * event waits until done.
     */
    public boolean eventHandled;

    /**
     * Needed for release only when event.waitUntilDone is true.
     */
    public boolean eventFeedbackTriggered;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PendingNextRoutableEventInfo)) return false;

        PendingNextRoutableEventInfo that = (PendingNextRoutableEventInfo) o;

        if (!Intrinsics.areEqual(event, that.event)) return false;
        if (!Intrinsics.areEqual(sender, that.sender)) return false;
        if (eventHandled != that.eventHandled) return false;
        if (eventFeedbackTriggered != that.eventFeedbackTriggered) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The mutable flags take part in the hash, so the hash changes as updates arrive.
        int result = event.hashCode();
        result = 31 * result + sender.hashCode();
        result = 31 * result + (eventHandled ? 1 : 0);
        result = 31 * result + (eventFeedbackTriggered ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PendingNextRoutableEventInfo(event=" + event + ", sender=" + sender + ", eventHandled=" + eventHandled + ", eventFeedbackTriggered=" + eventFeedbackTriggered + ')';
    }

    public PendingNextRoutableEventInfo(NextRoutableEvent event, URLEventSender sender, boolean eventHandled, boolean eventFeedbackTriggered) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(sender, "sender");
        this.event = event;
        this.sender = sender;
        this.eventHandled = eventHandled;
        this.eventFeedbackTriggered = eventFeedbackTriggered;
    }
}
