/*
 * Enumerates how an accessory action is shown: image, font icon, text, or image or font icon
 * combined with text.
 */
package app.ui.actions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum AssetsType {
    IMAGE,
    FONTICON,
    TEXT,
    IMAGE_TEXT,
    FONTICON_TEXT;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }
    }
}
