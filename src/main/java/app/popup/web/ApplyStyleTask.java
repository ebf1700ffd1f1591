package app.popup.web;

import android.graphics.drawable.ColorDrawable;

import app.theme.ThemeColor;
import app.theme.ThemeColors;

/**
 * Recolors the bottom bar and its tabs with the theme color; null means the current theme. Does
 * nothing before the bar exists.
 */
public final class ApplyStyleTask implements Runnable {
    public final BottomBarFragment fragment;
    public final ThemeColor themeColor;

    public ApplyStyleTask(BottomBarFragment fragment, ThemeColor themeColor) {
        this.fragment = fragment;
        this.themeColor = themeColor;
    }

    @Override
    public void run() {
        if (fragment.bottomBar == null) {
            return;
        }
        ThemeColor color = themeColor != null ? themeColor : ThemeColors.current;
        fragment.getBottomBar().setBackground(new ColorDrawable((int) color.widgetThemeColor.background));
        fragment.getBottomBar().setConfigs(fragment.createTabs(color.widgetThemeColor));
    }
}
