/*
 * Value pair a receiver returns from process: whether it handled the event, and whether it already
 * invoked the feedback callback itself. Both flags take part in equality and hashing, and toString
 * labels the value URLEventReceiverProcessingResult.
 */
package app.url.event;

import app.common.AppDataUtils;

public final class ReceiverResult {
    public final boolean handled;
    public final boolean triggeredFeedback;

    public ReceiverResult(boolean handled, boolean triggeredFeedback) {
        this.handled = handled;
        this.triggeredFeedback = triggeredFeedback;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReceiverResult)) {
            return false;
        }
        ReceiverResult other = (ReceiverResult) o;
        if (this.handled != other.handled) {
            return false;
        }
        return this.triggeredFeedback == other.triggeredFeedback;
    }

    @Override
    public int hashCode() {
        // Example: handled true with triggeredFeedback false hashes to 31; both true give 32; both
        // false give 0.
        return (this.handled ? 1 : 0) * 31 + (this.triggeredFeedback ? 1 : 0);
    }

    @Override
    public String toString() {
        return AppDataUtils.newBuilder("URLEventReceiverProcessingResult(handled=").append(this.handled)
                .append(", triggeredFeedback=").append(this.triggeredFeedback).append(')').toString();
    }
}
