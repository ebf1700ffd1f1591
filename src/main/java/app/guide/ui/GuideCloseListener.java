/*
 * Keeps the activity passed at construction and calls its finish method on every click, whichever
 * view was clicked.
 */
package app.guide.ui;

import android.app.Activity;
import android.view.View;

import jp.alverex.android.esptoolkit.ui.activity.GuideActivity;

/**
 * Closes the guide activity on click.
 */
public final class GuideCloseListener implements View.OnClickListener {
    public final GuideActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        activity.finish();
    }

    public GuideCloseListener(GuideActivity activity) {
        this.activity = activity;
    }
}
