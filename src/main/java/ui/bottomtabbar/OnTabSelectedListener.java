/*
 * Receives the selected tab and its zero-based position in the bar's tab list.
 */
package ui.bottomtabbar;

public interface OnTabSelectedListener {
    void onTabSelected(BottomTabBarItem bottomTabBarItem, int index);
}
