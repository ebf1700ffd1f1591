/*
 * Stateless shared touch listener that consumes only ACTION_MOVE events. It returns false for
 * every other action and for a null event, so those still reach the view.
 */
package app.webview;

import android.view.MotionEvent;
import android.view.View;

public final class MoveTouchListener implements View.OnTouchListener {
    public static final MoveTouchListener INSTANCE;
    static {
        INSTANCE = new MoveTouchListener();
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Integer num = null;
        if (motionEvent != null) {
            num = Integer.valueOf(motionEvent.getAction());
        }
        // Move events are consumed
        return num != null && num.intValue() == MotionEvent.ACTION_MOVE;
    }

}
