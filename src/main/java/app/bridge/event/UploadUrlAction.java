package app.bridge.event;

import app.popup.web.AppFragmentBase;
import k.Unit;
import k.l.b.Function0;
import k.l.c.Lambda;

public final class UploadUrlAction extends Lambda implements Function0 {
    public UploadUrlAction(BridgeEventHandler owner, String url) {
        super(0);
        this.owner = owner;
        this.url = url;
    }

    public final BridgeEventHandler owner;
    public final String url;

    /**
     * Loads url in the activity's current fragment. If no fragment is current, the request is
     * dropped without notice.
     */
    @Override
    public Object invoke() {
        AppFragmentBase appfragmentbase = this.owner.getActivity().currentFragment;
        if (appfragmentbase != null) {
            appfragmentbase.loadUrl(this.url);
        }
        return Unit.INSTANCE;
    }
}
