/*
 * Builds, once when the class loads, the complete target parameter that
 * RawNavigationTargetParam.build copies a value from for any setting left unset.
 */
package app.navigation;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

public final class NavigationDefaults {

    public static final NavigationTargetParameter DEFAULT_PARAM;

    static {
        DEFAULT_PARAM = new NavigationTargetParameter("", MapsKt.emptyMap(), false, false, NavigationTransitionStyle.None.INSTANCE,
            StatusBarStyle.DEFAULT, true, new ScrollingConfig.Custom(true, false), MapsKt.emptyMap(),
            EmptyList.INSTANCE);
    }
}
