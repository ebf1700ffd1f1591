package app.popup.web;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.theme.ThemeColor;
import app.theme.ThemeColors;

/**
 * Sets the fragment view's background to the theme's background color, as onCreateView does;
 * null means the current theme. Does nothing without a view.
 */
public final class ApplyBackgroundTask implements Runnable {
    public final ContainerFragmentBase fragment;
    public final ThemeColor themeColor;

    public ApplyBackgroundTask(ContainerFragmentBase fragment, ThemeColor themeColor) {
        this.fragment = fragment;
        this.themeColor = themeColor;
    }

    @Override
    public void run() {
        View view = fragment.getView();
        if (view == null) {
            return;
        }
        ThemeColor color = themeColor != null ? themeColor : ThemeColors.current;
        view.setBackground(new ColorDrawable((int) color.widgetThemeColor.background));
    }
}
