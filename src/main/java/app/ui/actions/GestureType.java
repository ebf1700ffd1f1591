/*
 * Gestures an accessory action reacts to, tap and long press, used as the keys of
 * AccessoryActionConfig.actions.
 */
package app.ui.actions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum GestureType {
    TAP,
    LONG_PRESS;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }
    }
}
