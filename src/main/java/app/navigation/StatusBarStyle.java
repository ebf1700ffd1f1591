package app.navigation;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The style of the status bar.
 */
public enum StatusBarStyle {

    /**
     * Light content style.
     */
    LIGHT_CONTENT,

    /**
     * The default style.
     */
    DEFAULT;

    /**
     * A companion object.
     */
    public static final class Companion {

        /**
         * The marker argument is ignored. The single instance is created with null.
         */
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    /**
     * A companion object.
     */
    public static final Companion Companion = new Companion(null);
}
