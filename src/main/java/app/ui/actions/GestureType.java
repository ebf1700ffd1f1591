package app.ui.actions;

import k.l.c.f_2;

/**
 * Declaration order fixes ordinals; reordering changes ordinal() and compareTo results.
 */
public enum GestureType {
    TAP,
    LONG_PRESS;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(f_2 constructorMarker) {
        }
    }
}
