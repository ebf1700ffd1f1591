package app.popup.web;

import app.theme.ThemeColors;
import app.ui.actions.Language;

/**
 * Relabels the tabs of a bottom bar fragment after a language change; createTabs reads the
 * titles for the current language. Does nothing before the bar exists.
 */
public final class ApplyLanguageTask implements Runnable {
    public final BottomBarFragment fragment;
    public final Language language;

    public ApplyLanguageTask(BottomBarFragment fragment, Language language) {
        this.fragment = fragment;
        this.language = language;
    }

    @Override
    public void run() {
        if (fragment.bottomBar == null) {
            return;
        }
        fragment.getBottomBar().setConfigs(fragment.createTabs(ThemeColors.current.widgetThemeColor));
    }
}
