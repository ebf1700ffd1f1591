package app.ui.actions;

import k.l.c.f_2;

public enum AssetsType {
    IMAGE,
    FONTICON,
    TEXT,
    IMAGE_TEXT,
    FONTICON_TEXT;

    /**
     * Companion holds no state; it is created once with a null marker.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(f_2 constructorMarker) {
        }
    }
}
