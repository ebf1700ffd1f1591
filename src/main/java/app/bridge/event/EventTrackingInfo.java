/*
 * Immutable pair of an event's raw URL and the millisecond time it was seen, which
 * BaseEventHandler compares against to spot repeated 'ui' events; equality and hashing cover both
 * fields.
 */
package app.bridge.event;

import kotlin.jvm.internal.Intrinsics;

public final class EventTrackingInfo {
    public final String eventRawUrl;
    public final long timestamp;

    public EventTrackingInfo(String eventRawUrl, long timestamp) {
        Intrinsics.checkNotNullParameter(eventRawUrl, "eventRawUrl");
        this.eventRawUrl = eventRawUrl;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "EventTrackingInfo(eventRawUrl=" + this.eventRawUrl + ", timestamp=" + this.timestamp + ')';
    }

    @Override
    public int hashCode() {
        // Combines both fields as 31 * urlHash + Long.hashCode(timestamp), matching equals, which
        // compares both.
        int hash = this.eventRawUrl.hashCode();
        return hash * 31 + Long.hashCode(this.timestamp);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof EventTrackingInfo)) {
            return false;
        } else {
            EventTrackingInfo other = (EventTrackingInfo) o;
            if (!Intrinsics.areEqual(this.eventRawUrl, other.eventRawUrl)) {
                return false;
            } else {
                return this.timestamp == other.timestamp;
            }
        }
    }
}
