/*
 * Click listener on a tab view that forwards the click to the tab's action listener, looked up at
 * click time. Nothing happens when no listener is set.
 */
package ui.bottomtabbar;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final BottomTabBarItem item;

    public TabClickListener(BottomTabBarItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        TabActionListener actionListener = item.getActionListener();
        if (actionListener != null) {
            actionListener.onTabClicked(item);
        }
    }
}
