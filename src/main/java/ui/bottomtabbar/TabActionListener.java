/*
 * Callback through which a tab reports its own click to the bar.
 */
package ui.bottomtabbar;

public interface TabActionListener {
    void onTabClicked(BottomTabBarItem item);
}
