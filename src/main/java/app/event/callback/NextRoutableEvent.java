/*
 * Describes a URL to open next and how long opening it must wait. Equality and hashing are by
 * value.
 */
package app.event.callback;

import kotlin.jvm.internal.Intrinsics;

public final class NextRoutableEvent {
    public final String url;

    /**
     * When true, UpdatePendingEventTask releases the URL only after both handled and
     * feedback-triggered are set; when false, handled alone is enough.
     */
    public final boolean waitUntilDone;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NextRoutableEvent)) return false;

        NextRoutableEvent that = (NextRoutableEvent) o;

        if (!Intrinsics.areEqual(url, that.url)) return false;
        if (waitUntilDone != that.waitUntilDone) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = url.hashCode();
        result = 31 * result + (waitUntilDone ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NextRoutableEvent(url=" + url + ", waitUntilDone=" + waitUntilDone + ')';
    }

    public NextRoutableEvent(String url, boolean waitUntilDone) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.waitUntilDone = waitUntilDone;
    }
}
