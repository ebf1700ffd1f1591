/*
 * Re-enables the given view when run; DebouncedClickListener posts it after its delay.
 */
package ui.bottomtabbar;

import android.view.View;

public final class EnableViewRunnable implements Runnable {
    public final View view;

    public EnableViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setEnabled(true);
    }
}
