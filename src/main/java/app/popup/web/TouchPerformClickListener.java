package app.popup.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import app.navigation.PopupTransitionConfig;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

/**
 * Installed on a popup's root view: it takes every touch that reaches the root (so the page
 * behind the popup gets none), and a tap that ends outside the popup container of a dismissable
 * popup closes the popup as the back key would.
 */
public final class TouchPerformClickListener implements View.OnTouchListener {
    public final PopupTransitionConfig config;
    public final PopupWebFragment fragment;

    public TouchPerformClickListener(PopupTransitionConfig config, PopupWebFragment fragment) {
        this.config = config;
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        view.performClick();
        View container = fragment.popupContainer;
        if (!config.dismissable || container == null) {
            return true;
        }
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1],
                location[0] + container.getWidth(), location[1] + container.getHeight());
        if (bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
            return true;
        }
        Activity activity = fragment.getActivity();
        if (activity instanceof AppActivityBase) {
            AppActivityBase base = (AppActivityBase) activity;
            // As the back key does: the popup opened its own stack, whose root tag goes with it.
            base.updateStackRootTagsOnClosingCurrentFragment();
            base.closePages(1, null);
        }
        return true;
    }
}
