/*
 * Styles one message dialog button as normal, highlighted or cancel; MessageDialogActionItem holds
 * one per button.
 */
package app.ui.actions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ButtonStyle {
    NORMAL,
    HIGHLIGHT,
    CANCEL;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }
    }
}
