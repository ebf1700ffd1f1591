package app.navigation;

/**
 * Decoration position.
 */
public enum DecorationPosition {

    /**
     * Top left position.
     */
    TOP_LEFT,

    /**
     * Top right position.
     */
    TOP_RIGHT,

    /**
     * Bottom left position.
     */
    BOTTOM_LEFT,

    /**
     * Bottom right position.
     */
    BOTTOM_RIGHT,

    /**
     * Center position.
     */
    CENTER
}
