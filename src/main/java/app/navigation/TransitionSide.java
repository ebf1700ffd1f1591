/*
 * Names the side or style by which a popup view enters or leaves, and parses configuration strings
 * into it. parse lowercases its input and matches it against fixed spellings, returning
 * CENTER_EXPANDING for anything it does not recognise; the static parse just delegates to the
 * companion. PopupTransitionConfig stores these constants by ordinal, so their order matters.
 */
package app.navigation;

import android.annotation.SuppressLint;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Indicates from which side a view is shown in the popup.
 */
public enum TransitionSide {

    LEFT,
    RIGHT,
    CENTER_EXPANDING,
    CENTER_SHRINKING,
    TOP,
    BOTTOM;

    public static final Companion Companion = new Companion(null);

    /**
     * Static form of {@link Companion#parse(String)}, for Kotlin callers.
     */
    public static TransitionSide parse(String string) {
        return Companion.parse(string);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            super();
        }

        @SuppressLint("DefaultLocale")
        public final TransitionSide parse(String string) {
            Intrinsics.checkNotNullParameter(string, "string");
            // Case is ignored: "Left", "LEFT" and "left" all give LEFT.
            String lower = string.toLowerCase(Locale.getDefault());
            Intrinsics.checkNotNullExpressionValue(lower, "(this as java.lang.String).toLowerCase(locale)");
            // unknown values fall back to CENTER_EXPANDING
            switch(lower) {
                case "left": {
                    return LEFT;
                }
                case "right": {
                    return RIGHT;
                }
                case "top": {
                    return TOP;
                }
                case "bottom": {
                    return BOTTOM;
                }
                // These four spellings share the default branch, so "centerExpand" and an unknown
                // word such as "sideways" both give CENTER_EXPANDING.
                case "centerexpand":
                case "centerexpanding":
                case "center-expand":
                case "center-expanding":
                default: {
                    return CENTER_EXPANDING;
                }
                // Shrinking needs one of these exact lowercase spellings; "center shrink" written
                // with a space falls to the default.
                case "centershrink":
                case "centershrinking":
                case "center-shrink":
                case "center-shrinking": {
                    return CENTER_SHRINKING;
                }
            }
        }

    }

}
