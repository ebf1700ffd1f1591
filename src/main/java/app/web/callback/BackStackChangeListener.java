package app.web.callback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.popup.web.AppFragmentBase;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

/**
 * After a page is pushed or popped, makes the page now on top of the container the current one.
 */
public final class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
    public final AppActivityBase activity;

    public BackStackChangeListener(AppActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        Fragment top = activity.getSupportFragmentManager().findFragmentById(activity.getContainerViewId());
        activity.handleFragmentChange(top instanceof AppFragmentBase ? (AppFragmentBase) top : null);
    }
}
