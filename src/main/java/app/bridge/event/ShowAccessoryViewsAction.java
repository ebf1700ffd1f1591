/*
 * Passes a list of accessory action configs to the fragment currently shown by the owner's
 * activity through showAccessoryViews.
 */
package app.bridge.event;

import java.util.List;
import java.util.Objects;

import app.popup.web.AppFragmentBase;
import app.ui.actions.AccessoryActionConfig;
import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShowAccessoryViewsAction extends Lambda<Unit> implements Function0<Unit> {
    public ShowAccessoryViewsAction(BridgeEventHandler owner, List<AccessoryActionConfig> configs) {
        super(0);
        this.owner = owner;
        this.configs = configs;
    }

    public final BridgeEventHandler owner;
    public final List<AccessoryActionConfig> configs;

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        AppActivityBase activity = owner.getActivity();
        List<AccessoryActionConfig> configs = this.configs;
        // A null activity throws a NullPointerException here, while a null fragment below is
        // simply skipped.
        Objects.requireNonNull(activity);
        Intrinsics.checkNotNullParameter(configs, "configs");
        AppFragmentBase fragment = activity.currentFragment;
        // With no current fragment, the configs are dropped without notice.
        if (fragment != null) {
            fragment.showAccessoryViews(configs);
        }
        return Unit.INSTANCE;
    }
}
