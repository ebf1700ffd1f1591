package app.popup.web;

import androidx.fragment.app.FragmentActivity;

import app.theme.ThemeColor;

/**
 * Rebuilds the options menu after a theme change, but only when the fragment shows accessory
 * items (their text takes the theme color) and is attached.
 */
public final class InvalidateMenuIfItemsTask implements Runnable {
    public final AppWebViewFragmentBase fragment;
    public final ThemeColor themeColor;

    public InvalidateMenuIfItemsTask(AppWebViewFragmentBase fragment, ThemeColor themeColor) {
        this.fragment = fragment;
        this.themeColor = themeColor;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && !fragment.accessoryConfigs.isEmpty()) {
            activity.invalidateOptionsMenu();
        }
    }
}
