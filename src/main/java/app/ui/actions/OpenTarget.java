/*
 * Enumerates two open targets, SETTINGS and BROWSER, with an empty companion object.
 */
package app.ui.actions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum OpenTarget {

    SETTINGS,

    BROWSER;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }
    }
}
