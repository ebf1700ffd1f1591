/*
 * Immutable configuration pairing a callback trigger and a JSON parameter key with a list of
 * URLEventRule entries. All three are required non-null, and equals, hashCode and toString cover
 * all of them.
 */
package app.ui.actions;

import java.util.List;

import app.url.event.URLEventRule;
import kotlin.jvm.internal.Intrinsics;

public final class EventConfig {

    public final String callbackTrigger;

    public final String jsonParameterKey;

    /**
     * List equality is element by element and order-sensitive, so the same rules in a different
     * order make two configs unequal.
     */
    public final List<URLEventRule> rules;

    public EventConfig(String callbackTrigger, String jsonParameterKey, List<URLEventRule> rules) {
        Intrinsics.checkNotNullParameter(callbackTrigger, "callbackTrigger");
        Intrinsics.checkNotNullParameter(jsonParameterKey, "jsonParameterKey");
        Intrinsics.checkNotNullParameter(rules, "rules");
        this.callbackTrigger = callbackTrigger;
        this.jsonParameterKey = jsonParameterKey;
        // The list is kept as passed, not copied, so later changes by the caller alter this
        // config's equality and hash.
        this.rules = rules;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EventConfig)) {
            return false;
        }
        EventConfig eventConfig = (EventConfig) other;
        if (!Intrinsics.areEqual(this.callbackTrigger, eventConfig.callbackTrigger)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.jsonParameterKey, eventConfig.jsonParameterKey)) {
            return false;
        }
        return Intrinsics.areEqual(this.rules, eventConfig.rules);
    }

    @Override
    public int hashCode() {
        // Folds the three fields with multiplier 31; the list's hash depends on its elements and
        // their order.
        return (((this.callbackTrigger.hashCode() * 31) + this.jsonParameterKey.hashCode()) * 31) + this.rules.hashCode();
    }

    @Override
    public String toString() {
        return "EventConfig(callbackTrigger=" + this.callbackTrigger + ", jsonParameterKey=" + this.jsonParameterKey + ", rules=" + this.rules + ')';
    }
}
