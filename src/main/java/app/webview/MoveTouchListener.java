package app.webview;

import android.view.MotionEvent;
import android.view.View;

import jp.alverex.android.espwebui.EleWebViewContainer;

public final class MoveTouchListener implements View.OnTouchListener {
    /**
     * One shared instance is enough because the listener keeps no state.
     */
    public static final MoveTouchListener INSTANCE;
    static {
        INSTANCE = new MoveTouchListener();
    }

    /**
     * A null event is not consumed, so it still reaches the view, and so do all other actions.
     */
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int layoutId = EleWebViewContainer.defaultLayoutId;

        Integer num = null;
        if (motionEvent != null) {
            num = Integer.valueOf(motionEvent.getAction());
        }
        // 2 is MotionEvent.ACTION_MOVE: move events are consumed
        return num != null && num.intValue() == 2;
    }

}
