package app.navigation;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * RawNavigationRule.build() uses APP_PREFERRED when a raw rule leaves this null.
 */
public enum MergeStrategy {

    APP_PREFERRED,
    REPLACE,
    // Field-by-field merge with the bundled rule (RouteConfigLoader); UiConfigParser never yields it.
    MERGE;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            super();
        }

    }

}
