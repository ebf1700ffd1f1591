package app.bridge.event;

import app.popup.web.AppFragmentBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UploadUrlAction extends Lambda<Unit> implements Function0<Unit> {
    public UploadUrlAction(BridgeEventHandler owner, String title) {
        super(0);
        this.owner = owner;
        this.title = title;
    }

    public final BridgeEventHandler owner;
    public final String title;

    /**
     * Sets the title of the activity's current fragment (set-title). If no fragment is current, the
     * request is dropped without notice.
     */
    @Override
    public Unit invoke() {
        AppFragmentBase appfragmentbase = this.owner.getActivity().currentFragment;
        if (appfragmentbase != null) {
            appfragmentbase.setTitle(this.title);
        }
        return Unit.INSTANCE;
    }
}
