/*
 * Gives callers an activity together with the EventSink that belongs to it.
 */
package app.ui.host;

import app.webview.EventSink;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

/**
 * Activityの参照を保持して、利用に応じて提供するインターフェース。
 */
public interface ActivityHolder {
    EventSink getEventSink();

    AppActivityBase getActivity();
}
