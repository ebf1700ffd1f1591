/*
 * Value object describing one tab: a map from ItemState to that state's title, style and image,
 * plus an optional decoration. Equality and hashing compare both fields by content, so
 * configurations built from equal maps and decorations behave as the same key.
 */
package ui.bottomtabbar;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class BottomTabBarItemConfiguration {

    public final Map<ItemState, BottomTabBarItemStateConfig> styles;

    public final BottomTabBarItemDecoration decoration;

    public BottomTabBarItemConfiguration(Map<ItemState, BottomTabBarItemStateConfig> styles,
                                         BottomTabBarItemDecoration decoration) {
        Intrinsics.checkNotNullParameter(styles, "styles");
        this.styles = styles;
        this.decoration = decoration;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BottomTabBarItemConfiguration)) return false;
        BottomTabBarItemConfiguration o = (BottomTabBarItemConfiguration) other;
        if (!Intrinsics.areEqual(styles, o.styles)) return false;
        if (!Intrinsics.areEqual(decoration, o.decoration)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = styles.hashCode();
        // A null decoration hashes as 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (decoration == null ? 0 : decoration.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BottomTabBarItemConfiguration(styles=" + styles + ", decoration=" + decoration + ')';
    }
}
