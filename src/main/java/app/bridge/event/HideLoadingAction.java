/*
 * Runs as a no-argument callback: it takes the owner's activity, looks through its content view
 * for the view tagged as the loading indicator, and detaches that view from its parent.
 */
package app.bridge.event;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import jp.alverex.android.esptoolkit.ui.view.HorizontalLoadingIndicator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * hide-loading: removes the loading indicator that show-loading added to the activity's content.
 * Without one shown it does nothing.
 */
public final class HideLoadingAction extends Lambda<Unit> implements Function0<Unit> {
    public final BridgeEventHandler owner;

    public HideLoadingAction(BridgeEventHandler owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Unit invoke() {
        AppActivityBase activity = this.owner.getActivity();
        View content = activity.findViewById(android.R.id.content);
        // A missing content view counts as no indicator; otherwise the tag search covers the
        // content view and every view below it, so an indicator at any depth is found.
        View indicator = content == null ? null : content.findViewWithTag(HorizontalLoadingIndicator.TAG);
        if (indicator != null) {
            ViewParent parent = indicator.getParent();
            // Only a ViewGroup parent can remove a child, so an indicator with no such parent
            // stays.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(indicator);
            }
        }
        return Unit.INSTANCE;
    }
}
