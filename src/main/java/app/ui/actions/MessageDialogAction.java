/*
 * Immutable action for a message dialog: a routable URL plus the name and parameters of a JS event
 * to trigger, with value-based equals, hashCode and toString. Its fields and checks match
 * AccessoryActionEvent, yet the two types never compare equal, because each equals accepts only
 * its own class.
 */
package app.ui.actions;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MessageDialogAction {
    public final String routableUrl;
    public final String triggerableJSEventName;
    public final Map<String, Object> triggerableJSEventParams;

    /**
     * All three arguments are required non-null, so every field below is always set.
     */
    public MessageDialogAction(String routableUrl, String triggerableJSEventName, Map<String, ? extends Object> triggerableJSEventParams) {
        Intrinsics.checkNotNullParameter(routableUrl, "routableUrl");
        Intrinsics.checkNotNullParameter(triggerableJSEventName, "triggerableJSEventName");
        Intrinsics.checkNotNullParameter(triggerableJSEventParams, "triggerableJSEventParams");
        this.routableUrl = routableUrl;
        this.triggerableJSEventName = triggerableJSEventName;
        // The unchecked cast only widens the wildcard type; the caller's map is kept, not copied.
        this.triggerableJSEventParams = (Map<String, Object>) triggerableJSEventParams;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessageDialogAction)) {
            return false;
        }
        MessageDialogAction messageDialogAction = (MessageDialogAction) other;
        if (!Intrinsics.areEqual(this.routableUrl, messageDialogAction.routableUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.triggerableJSEventName, messageDialogAction.triggerableJSEventName)) {
            return false;
        }
        // Parameter maps compare by entries, not by identity.
        return Intrinsics.areEqual(this.triggerableJSEventParams, messageDialogAction.triggerableJSEventParams);
    }

    @Override
    public int hashCode() {
        // Folds the three fields with multiplier 31; none can be null.
        return (((this.routableUrl.hashCode() * 31) + this.triggerableJSEventName.hashCode()) * 31) + this.triggerableJSEventParams.hashCode();
    }

    @Override
    public String toString() {
        return "MessageDialogAction(routableUrl=" + this.routableUrl + ", triggerableJSEventName=" + this.triggerableJSEventName + ", triggerableJSEventParams=" + this.triggerableJSEventParams + ')';
    }
}
