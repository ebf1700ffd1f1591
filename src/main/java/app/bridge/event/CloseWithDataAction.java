package app.bridge.event;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

/**
 * close with a number, the JSON "count": kind 0 (AMOUNT) closes that many pages, kind 1
 * (REMAINING) keeps that many pages of the current stack and closes the rest. Inside a modal or
 * popup stack this goes through closeRelativePages, which never closes the stack's root page;
 * outside one the stack is the first page plus the back stack, and the first page stays. A count
 * out of range closes nothing. A non-null url is loaded after closing.
 */
public final class CloseWithDataAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final JSONObject data;
    public final BridgeEventHandler owner;
    public final String url;

    public CloseWithDataAction(int kind, JSONObject data, BridgeEventHandler owner, String url) {
        super(0);
        this.kind = kind;
        this.data = data;
        this.owner = owner;
        this.url = url;
    }

    @Override
    public Unit invoke() {
        AppActivityBase activity = this.owner.getActivity();
        int count = this.data.optInt("count", 0);
        boolean relative = this.kind == 1;
        if (!activity.stackRootTags.isEmpty()) {
            activity.closeRelativePages(count, relative, this.url);
        } else {
            int entryCount = activity.getSupportFragmentManager().getBackStackEntryCount();
            int closing = relative ? entryCount + 1 - count : count;
            if (closing >= 1 && closing <= entryCount) {
                activity.closePages(closing, this.url);
            }
        }
        return Unit.INSTANCE;
    }
}
