/*
 * Holds one pending group of result items for an event. The center keeps it in callbackPackages
 * under callbackId, AddItemTask appends items, MarkCompletionTask fills in their results, and
 * completePackage merges those results and passes eventName and the merged map to trigger.
 * Equality, hashing and the string form cover all five fields.
 */
package app.event.callback;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CallbackPackage {
    public final String eventName;

    public final String callbackId;

    /**
     * completePackage calls it with eventName and the merged result map, which also holds the
     * callbackId under the key "hash".
     */
    public final Function2<String, Map<String, ?>, Unit> trigger;

    /**
     * FinishPackageTask sets this. While it is false, MarkCompletionTask only records results and
     * never completes the package, even when every item has finished.
     */
    public boolean isSealed;

    public final List<CallbackPackageItem> callbacks;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CallbackPackage)) return false;

        CallbackPackage that = (CallbackPackage) o;

        if (!Intrinsics.areEqual(eventName, that.eventName)) return false;
        if (!Intrinsics.areEqual(callbackId, that.callbackId)) return false;
        if (!Intrinsics.areEqual(trigger, that.trigger)) return false;
        if (isSealed != that.isSealed) return false;
        if (!Intrinsics.areEqual(callbacks, that.callbacks)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Sealing the package or adding items changes the hash, so a package that is still pending
        // must not be kept in a hash-based collection.
        int result = eventName.hashCode();
        result = 31 * result + callbackId.hashCode();
        result = 31 * result + trigger.hashCode();
        result = 31 * result + (isSealed ? 1 : 0);
        result = 31 * result + callbacks.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "CallbackPackage(eventName=" + eventName + ", callbackId=" + callbackId + ", trigger=" + trigger + ", isSealed=" + isSealed + ", callbacks=" + callbacks + ')';
    }

    @SuppressWarnings("unchecked")
    public CallbackPackage(String eventName, String callbackId, Function2<? super String, ? super Map<String, ?>, Unit> trigger, boolean isSealed, List<CallbackPackageItem> callbacks) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(callbackId, "callbackId");
        Intrinsics.checkNotNullParameter(trigger, "trigger");
        Intrinsics.checkNotNullParameter(callbacks, "callbacks");
        this.eventName = eventName;
        this.callbackId = callbackId;
        this.trigger = (Function2<String, Map<String, ?>, Unit>) (Function2) trigger;
        this.isSealed = isSealed;
        this.callbacks = callbacks;
    }
}
