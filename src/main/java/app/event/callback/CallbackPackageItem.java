/*
 * Records one expected result inside a CallbackPackage. generateResultCallback creates it
 * unfinished with an empty map, and MarkCompletionTask later sets isFinished and stores the
 * reported map.
 */
package app.event.callback;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackPackageItem {
    /**
     * Built as callbackId, an underscore and System.nanoTime(). MarkCompletionTask finds the item
     * in its package by comparing this value.
     */
    public final String id;

    public final String callbackId;

    public boolean isFinished;

    /**
     * completePackage merges these maps in item order, so a key reported by a later item overrides
     * the same key from an earlier one.
     */
    public Map<String, ?> result;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CallbackPackageItem)) return false;

        CallbackPackageItem that = (CallbackPackageItem) o;

        if (!Intrinsics.areEqual(id, that.id)) return false;
        if (!Intrinsics.areEqual(callbackId, that.callbackId)) return false;
        if (isFinished != that.isFinished) return false;
        if (!Intrinsics.areEqual(result, that.result)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result1 = id.hashCode();
        result1 = 31 * result1 + callbackId.hashCode();
        result1 = 31 * result1 + (isFinished ? 1 : 0);
        result1 = 31 * result1 + result.hashCode();
        return result1;
    }

    @Override
    public String toString() {
        return "CallbackPackageItem(id=" + id + ", callbackId=" + callbackId + ", isFinished=" + isFinished + ", result=" + result + ')';
    }

    public CallbackPackageItem(String id, String callbackId, boolean isFinished, Map<String, ?> result) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(callbackId, "callbackId");
        Intrinsics.checkNotNullParameter(result, "result");
        this.id = id;
        this.callbackId = callbackId;
        this.isFinished = isFinished;
        this.result = result;
    }
}
