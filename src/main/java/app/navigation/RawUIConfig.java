/*
 * Holds a UI configuration as first read: categories, navigation rules still in raw form, and
 * default settings. All three parts must be non-null. The rules stay raw so that each entry can
 * later be resolved through RawNavigationRule.build. equals, hashCode and toString cover all three
 * parts in that order.
 */
package app.navigation;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * A raw representation, which hasn't been completely parsed yet.
 */
public final class RawUIConfig {

    public final List<UICategory> categories;
    public final List<RawNavigationRule> rawRules;
    public final UIConfigDefaultSettings defaultSettings;

    public RawUIConfig(List<UICategory> categories, List<RawNavigationRule> rawRules,
                       UIConfigDefaultSettings defaultSettings) {
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(rawRules, "rawRules");
        Intrinsics.checkNotNullParameter(defaultSettings, "defaultSettings");
        // The lists are stored as the caller passed them, so later changes made through the
        // caller's references show up in this object and change its hash.
        this.categories = categories;
        this.rawRules = rawRules;
        this.defaultSettings = defaultSettings;
    }

    public boolean equals(Object obj) {
        if(this != obj) {
            if(!(obj instanceof RawUIConfig)) {
                return false;
            }
            if(!Intrinsics.areEqual(this.categories, ((RawUIConfig)obj).categories) || !Intrinsics.areEqual(this.rawRules, ((RawUIConfig)obj).rawRules) || !Intrinsics.areEqual(this.defaultSettings, ((RawUIConfig)obj).defaultSettings)) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        int result = this.categories.hashCode();
        result = this.rawRules.hashCode() + result * 31;
        return this.defaultSettings.hashCode() + result * 31;
    }

    public String toString() {
        return new StringBuilder("RawUIConfig(categories=").append(this.categories).append(", rawRules=")
            .append(this.rawRules).append(", defaultSettings=").append(this.defaultSettings)
            .append(')').toString();
    }

}
