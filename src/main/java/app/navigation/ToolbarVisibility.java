/*
 * Lists how a toolbar behaves: always shown, always hidden, or hidden on swipe.
 */
package app.navigation;

public enum ToolbarVisibility {

    ALWAYS_SHOW,
    ALWAYS_HIDE,
    HIDE_ON_SWIPE;

}
