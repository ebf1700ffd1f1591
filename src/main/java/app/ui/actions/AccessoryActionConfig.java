/*
 * Immutable description of an accessory action: its name, title and asset type, the event to fire
 * for each gesture, and a free-form extra map. It has value-based equals, hashCode and toString.
 * Each GestureType key maps to one AccessoryActionEvent, so a tap and a long press can lead to
 * different routes or JS events.
 */
package app.ui.actions;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AccessoryActionConfig {

    // Configuration name
    public final String name;

    // Title of the accessory action
    public final String title;

    /**
     * Picks one of the five AssetsType display kinds; equals compares it by identity, which is
     * exact for enum constants.
     */
    public final AssetsType assetsType;

    /**
     * Stored as given, not copied, so later changes to the caller's map show through here and
     * alter equals and hashCode.
     */
    public final Map<GestureType, AccessoryActionEvent> actions;
    public final Map<String, Object> extra;

    public AccessoryActionConfig(String name, String title, AssetsType assetsType, Map<GestureType, AccessoryActionEvent> actions, Map<String, ? extends Object> extra) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(assetsType, "assetsType");
        Intrinsics.checkNotNullParameter(actions, "actions");
        Intrinsics.checkNotNullParameter(extra, "extra");
        this.name = name;
        this.title = title;
        this.assetsType = assetsType;
        this.actions = actions;
        // The unchecked cast only widens the wildcard type; the field refers to the same map
        // object the caller passed.
        this.extra = (Map<String, Object>) extra;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccessoryActionConfig)) {
            return false;
        }
        AccessoryActionConfig accessoryActionConfig = (AccessoryActionConfig) other;
        if (!Intrinsics.areEqual(this.name, accessoryActionConfig.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, accessoryActionConfig.title)) {
            return false;
        }
        if (this.assetsType != accessoryActionConfig.assetsType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.actions, accessoryActionConfig.actions)) {
            return false;
        }
        return Intrinsics.areEqual(this.extra, accessoryActionConfig.extra);
    }

    @Override
    public int hashCode() {
        // Folds all five fields with multiplier 31; every field is non-null by the constructor
        // checks, so no null guard is needed.
        return (((((((this.name.hashCode() * 31) + this.title.hashCode()) * 31) + this.assetsType.hashCode()) * 31) + this.actions.hashCode()) * 31) + this.extra.hashCode();
    }

    @Override
    public String toString() {
        return "AccessoryActionConfig(name=" + this.name + ", title=" + this.title + ", assetsType=" + this.assetsType + ", actions=" + this.actions + ", extra=" + this.extra + ')';
    }
}
