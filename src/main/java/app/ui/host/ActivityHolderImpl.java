/*
 * ActivityHolder that keeps the activity and EventSink given at construction and returns the same
 * references, with no null checks or copies.
 */
package app.ui.host;

import app.webview.EventSink;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

/**
 * [ActivityHolder]の実装。
 */
public final class ActivityHolderImpl implements ActivityHolder {

    public final AppActivityBase activity;

    public final EventSink eventSink;

    /**
     * Activityの参照を保持するコンストラクタ。
     * @param baseActivity 対象のActivityインスタンス。
     * @param eventSink Activityに対応するEventSink。
     */
    public ActivityHolderImpl(AppActivityBase baseActivity, EventSink eventSink) {
        // Both fields are final, so neither reference can be replaced after construction.
        this.activity = baseActivity;
        this.eventSink = eventSink;
    }

    @Override
    public EventSink getEventSink() {
        return this.eventSink;
    }

    @Override
    public AppActivityBase getActivity() {
        return this.activity;
    }
}
