package app.navigation;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * The UI configuration.
 *
 * @property categories The list of categories.
 * @property rules The list of navigation rules.
 * @property defaultSettings The default settings.
 */
public final class UIConfig {

    public final List<UICategory> categories;

    public final List<NavigationRule> rules;

    public final UIConfigDefaultSettings defaultSettings;

    /**
     * Constructs a new instance of UIConfig.
     *
     * @param categories The list of categories.
     * @param rules The list of navigation rules.
     * @param defaultSettings The default settings.
     */
    public UIConfig(
            List<UICategory> categories,
            List<NavigationRule> rules,
            UIConfigDefaultSettings defaultSettings
    ) {
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(rules, "rules");
        Intrinsics.checkNotNullParameter(defaultSettings, "defaultSettings");
        // The lists are stored by reference, so later changes made through the caller's list show
        // through this config.
        this.categories = categories;
        this.rules = rules;
        this.defaultSettings = defaultSettings;
    }

    /**
     * Starts with no categories and no rules. Default settings have every url and text set to "".
     * Kotlin's shared EmptyList is read-only.
     */
    public UIConfig() {
        this(
                EmptyList.INSTANCE,
                EmptyList.INSTANCE,
                new UIConfigDefaultSettings());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof UIConfig))
            return false;

        UIConfig config = (UIConfig) o;
        // Lists compare by contents in order, so the same categories in another order are not
        // equal.
        if (!Intrinsics.areEqual(categories, config.categories))
            return false;
        if (!Intrinsics.areEqual(rules, config.rules))
            return false;
        if (!Intrinsics.areEqual(defaultSettings, config.defaultSettings))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three fields with multiplier 31, matching the fields compared in equals.
        int hash = categories.hashCode();
        hash = 31 * hash + rules.hashCode();
        hash = 31 * hash + defaultSettings.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "UIConfig("
                + "categories=" + categories
                + ", rules=" + rules
                + ", defaultSettings=" + defaultSettings
                + ')';
    }
}
