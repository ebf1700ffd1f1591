/*
 * A horizontal row of tabs built from configuration objects. setup or setConfigs turns each
 * BottomTabBarItemConfiguration into a BottomTabBarItem, keeps it in tabs and adds it as a child
 * view in list order. Each tab gets this bar as its action listener, so a tab click comes back
 * through onTabClicked. That method finds the tab's position and passes the tab and index to the
 * OnTabSelectedListener, if one is set. The index reported is the position in tabs, so the list
 * and the child views must stay in the same order.
 */
package ui.bottomtabbar;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BottomTabBar extends LinearLayout implements TabActionListener {
    /**
     * Position in this list is the index reported on selection; setup and setConfigs add and
     * remove child views in this list's order.
     */
    public List<BottomTabBarItem> tabs = new ArrayList<BottomTabBarItem>();
    /**
     * May be null, in which case tab clicks produce no callback.
     */
    public OnTabSelectedListener actionListener;

    public BottomTabBar(Context context) {
        super(context, null, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final void setActionListener(OnTabSelectedListener onTabSelectedListener) {
        this.actionListener = onTabSelectedListener;
    }

    public final OnTabSelectedListener getActionListener() {
        return this.actionListener;
    }

    public final int getTabsCount() {
        return tabs.size();
    }

    /**
     * Builds one tab per configuration in the given order, then attaches the tabs as children; an
     * empty list adds nothing.
     */
    public final void setup(List<BottomTabBarItemConfiguration> configs) {
        Intrinsics.checkNotNullParameter(configs, "configs");
        Iterator<BottomTabBarItemConfiguration> it = configs.iterator();
        while (it.hasNext()) {
            BottomTabBarItemConfiguration next = it.next();
            List<BottomTabBarItem> list = this.tabs;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            list.add(createTab(context, next));
        }
        Iterator<BottomTabBarItem> it2 = this.tabs.iterator();
        while (it2.hasNext()) {
            addView(it2.next());
        }
    }

    public final void setConfigs(List<BottomTabBarItemConfiguration> configs) {
        Intrinsics.checkNotNullParameter(configs, "configs");
        // A different tab count rebuilds all tabs; otherwise each tab is updated in place
        if (configs.size() != this.tabs.size()) {
            Iterator<BottomTabBarItem> it = this.tabs.iterator();
            while (it.hasNext()) {
                removeView(it.next());
            }
            this.tabs.clear();
            Iterator<BottomTabBarItemConfiguration> it2 = configs.iterator();
            while (it2.hasNext()) {
                BottomTabBarItemConfiguration next = it2.next();
                List<BottomTabBarItem> list = this.tabs;
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                list.add(createTab(context, next));
            }
            Iterator<BottomTabBarItem> it3 = this.tabs.iterator();
            while (it3.hasNext()) {
                addView(it3.next());
            }
            return;
        }
        // Same count: tab i takes config i in place. For example, three tabs and three configs
        // update indices 0, 1 and 2 without recreating views. The size check skips the loop when
        // both lists are empty.
        int i = 0;
        int size = configs.size();
        if (size > 0) {
            while (true) {
                int i2 = i + 1;
                this.tabs.get(i).setConfiguration(configs.get(i));
                if (i2 < size) {
                    i = i2;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onTabClicked(BottomTabBarItem tab) {
        OnTabSelectedListener onTabSelectedListener;
        Intrinsics.checkNotNullParameter(tab, "item");
        // Tabs are matched by identity, not equals, and a tab not in the list gives -1 and no
        // callback. With tabs A, B and C, a click on B reports index 1.
        Iterator<BottomTabBarItem> it = this.tabs.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            } else if (it.next() == tab) {
                break;
            } else {
                i++;
            }
        }
        if (i != -1 && (onTabSelectedListener = this.actionListener) != null) {
            onTabSelectedListener.onTabSelected(tab, i);
        }
    }

    public final BottomTabBarItem createTab(Context context, BottomTabBarItemConfiguration configuration) {
        BottomTabBarItem tab = new BottomTabBarItem(context);
        // Zero width with weight 1 splits the bar's width equally among the tabs. -2 is
        // WRAP_CONTENT for the height, and the 16 margins are in pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
        layoutParams.weight = 1.0f;
        layoutParams.topMargin = 16;
        layoutParams.bottomMargin = 16;
        layoutParams.gravity = android.view.Gravity.CENTER_VERTICAL;
        tab.setLayoutParams(layoutParams);
        tab.setConfiguration(configuration);
        // Routes this tab's clicks back to onTabClicked.
        tab.setActionListener(this);
        return tab;
    }
}
