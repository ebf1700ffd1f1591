package app.ui.actions;

import java.util.List;

import app.url.event.URLEventRule;
import k.l.c.j_2;

/**
 * Binds a callback trigger and JSON parameter key to an ordered list of URL event rules.
 */
public final class EventConfig {

    public final String callbackTrigger;

    public final String jsonParameterKey;

    public final List<URLEventRule> rules;

    public EventConfig(String callbackTrigger, String jsonParameterKey, List<URLEventRule> rules) {
        j_2.e(callbackTrigger, "callbackTrigger");
        j_2.e(jsonParameterKey, "jsonParameterKey");
        j_2.e(rules, "rules");
        this.callbackTrigger = callbackTrigger;
        this.jsonParameterKey = jsonParameterKey;
        // The rules list is kept by reference, not copied.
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
        if (!j_2.a(this.callbackTrigger, eventConfig.callbackTrigger)) {
            return false;
        }
        if (!j_2.a(this.jsonParameterKey, eventConfig.jsonParameterKey)) {
            return false;
        }
        // List equality is order-sensitive: the same rules in another order make configs unequal.
        return j_2.a(this.rules, eventConfig.rules);
    }

    @Override
    public int hashCode() {
        return (((this.callbackTrigger.hashCode() * 31) + this.jsonParameterKey.hashCode()) * 31) + this.rules.hashCode();
    }

    @Override
    public String toString() {
        return "EventConfig(callbackTrigger=" + this.callbackTrigger + ", jsonParameterKey=" + this.jsonParameterKey + ", rules=" + this.rules + ')';
    }
}
