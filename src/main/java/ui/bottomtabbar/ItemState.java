/*
 * The two tab states used as keys of a configuration's styles map.
 */
package ui.bottomtabbar;

public enum ItemState {
    NORMAL, SELECTED;
}
