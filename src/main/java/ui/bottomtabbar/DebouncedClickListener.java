/*
 * Wraps a click listener so that, after each click, the view is disabled and then re-enabled by
 * EnableViewRunnable after delayMillis, which limits repeated clicks.
 */
package ui.bottomtabbar;

import android.os.Handler;
import android.view.View;

public final class DebouncedClickListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final long delayMillis;

    public DebouncedClickListener(View.OnClickListener listener, long delayMillis) {
        this.listener = listener;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener listener = this.listener;
        long delayMillis = this.delayMillis;

        listener.onClick(view);
        // Keep the view disabled until the delay has passed
        if (view.getHandler() != null) {
            view.setEnabled(false);
        }
        Handler handler = view.getHandler();
        if (handler != null) {
            handler.postDelayed(new EnableViewRunnable(view), delayMillis);
        }
    }
}
