/*
 * Immutable event bound to an accessory gesture: a routable URL plus the name and parameters of a
 * JS event to trigger, all three required non-null. It has value-based equals, hashCode and
 * toString, and AccessoryActionConfig keys instances of it by GestureType.
 */
package app.ui.actions;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AccessoryActionEvent {

    // Routable URL
    public final String routableUrl;

    // Name of triggerable JS Event
    public final String triggerableJSEventName;

    // Params of triggerable JS Event
    public final Map<String, Object> triggerableJSEventParams;

    public AccessoryActionEvent(String routableUrl, String triggerableJSEventName, Map<String, ? extends Object> triggerableJSEventParams) {
        Intrinsics.checkNotNullParameter(routableUrl, "routableUrl");
        Intrinsics.checkNotNullParameter(triggerableJSEventName, "triggerableJSEventName");
        Intrinsics.checkNotNullParameter(triggerableJSEventParams, "triggerableJSEventParams");
        this.routableUrl = routableUrl;
        this.triggerableJSEventName = triggerableJSEventName;
        // The unchecked cast only widens the wildcard type; the field refers to the caller's own
        // map, which is not copied.
        this.triggerableJSEventParams = (Map<String, Object>) triggerableJSEventParams;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccessoryActionEvent)) {
            return false;
        }
        AccessoryActionEvent accessoryActionEvent = (AccessoryActionEvent) other;
        if (!Intrinsics.areEqual(this.routableUrl, accessoryActionEvent.routableUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.triggerableJSEventName, accessoryActionEvent.triggerableJSEventName)) {
            return false;
        }
        // Map equality compares entries, so two events whose parameter maps were built separately
        // but hold equal entries are equal.
        return Intrinsics.areEqual(this.triggerableJSEventParams, accessoryActionEvent.triggerableJSEventParams);
    }

    @Override
    public int hashCode() {
        // Folds the three fields with multiplier 31; all are non-null, so no null guard is needed.
        return (((this.routableUrl.hashCode() * 31) + this.triggerableJSEventName.hashCode()) * 31) + this.triggerableJSEventParams.hashCode();
    }

    @Override
    public String toString() {
        return "AccessoryActionEvent(routableUrl=" + this.routableUrl + ", triggerableJSEventName=" + this.triggerableJSEventName + ", triggerableJSEventParams=" + this.triggerableJSEventParams + ')';
    }
}
