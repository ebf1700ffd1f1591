/*
 * Closes pages on the current activity when invoked; AppEventReceiver hands it to
 * ScanEventProcessor, which runs it after sending the scan reply.
 */
package pos.app.web.shell.main.event;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReceiptRefreshCallback extends Lambda<Unit> implements Function0<Unit> {
    public final AppEventReceiver receiver;

    @Override
    public final Unit invoke() {
        // The activity is looked up when the callback runs, not when it is built, and closePages
        // is called with its default argument.
        AppActivityBase.closePages$default(this.receiver.coordinator.getActivity(), null, 1, null);
        return Unit.INSTANCE;
    }

    public ReceiptRefreshCallback(AppEventReceiver appEventReceiver) {
        super(0);
        this.receiver = appEventReceiver;
    }
}
