package app.bridge.event;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * close: closes pages by kind, in the order of NavigationScope: 0 ALL (every page above the first
 * one), 1 MODAL (the current modal or popup stack with its root page; nothing outside one),
 * 2 TO_ROOT (back to the root page of the current stack; outside a modal or popup that is the
 * first page), 3 CURRENT (the top page). A non-null url is loaded after closing.
 */
public final class CloseAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final BridgeEventHandler owner;
    public final String url;

    public CloseAction(int kind, BridgeEventHandler owner, String url) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.url = url;
    }

    @Override
    public Unit invoke() {
        AppActivityBase activity = this.owner.getActivity();
        switch (this.kind) {
            case 0:
                activity.closeAllPages(this.url);
                break;
            case 1:
                String rootTag = activity.stackRootTags.isEmpty() ? null
                        : activity.stackRootTags.get(activity.stackRootTags.size() - 1);
                if (rootTag != null) {
                    // Everything from the entry that opened the nested stack up to the top goes.
                    int entryCount = activity.getSupportFragmentManager().getBackStackEntryCount();
                    for (int index = entryCount - 1; index >= 0; index--) {
                        if (rootTag.equals(activity.getSupportFragmentManager().getBackStackEntryAt(index).getName())) {
                            activity.stackRootTags.remove(activity.stackRootTags.size() - 1);
                            activity.closePages(entryCount - index, this.url);
                            break;
                        }
                    }
                }
                break;
            case 2:
                if (activity.stackRootTags.isEmpty()) {
                    activity.closeAllPages(this.url);
                } else {
                    activity.closeRelativePages(1, true, this.url);
                }
                break;
            default:
                // The root tag goes when the top page opened its stack. Unlike the back key, this
                // also closes a non-closeable modal, so its tag must go too.
                int top = activity.getSupportFragmentManager().getBackStackEntryCount() - 1;
                if (top >= 0 && !activity.stackRootTags.isEmpty() && activity.stackRootTags.get(activity.stackRootTags.size() - 1)
                        .equals(activity.getSupportFragmentManager().getBackStackEntryAt(top).getName())) {
                    activity.stackRootTags.remove(activity.stackRootTags.size() - 1);
                }
                activity.closePages(1, this.url);
                break;
        }
        return Unit.INSTANCE;
    }
}
