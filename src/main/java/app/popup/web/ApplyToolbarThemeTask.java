package app.popup.web;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.theme.ThemeColor;
import app.theme.ThemeColors;

/**
 * Colors the fragment's toolbar with the theme: background and title text. null means the
 * current theme. Top bars that are not a Toolbar are left alone.
 */
public final class ApplyToolbarThemeTask implements Runnable {
    public final ToolbarFragment fragment;
    public final ThemeColor themeColor;

    public ApplyToolbarThemeTask(ToolbarFragment fragment, ThemeColor themeColor) {
        this.fragment = fragment;
        this.themeColor = themeColor;
    }

    @Override
    public void run() {
        View topBar = fragment.getTopBarView();
        if (!(topBar instanceof Toolbar)) {
            return;
        }
        ThemeColor color = themeColor != null ? themeColor : ThemeColors.current;
        Toolbar toolbar = (Toolbar) topBar;
        toolbar.setBackgroundColor((int) color.widgetThemeColor.background);
        toolbar.setTitleTextColor((int) color.widgetThemeColor.content);
    }
}
