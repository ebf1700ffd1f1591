/*
 * Names the two toolbar positions, top and bottom, that bar reactions are keyed by.
 */
package app.navigation;

public enum ToolbarLocation {

    TOP_BAR,
    BOTTOM_BAR
    
}
