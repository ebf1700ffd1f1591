/*
 * Called with a callback id, it posts an UpdatePendingEventTask to the dispatcher's handler. That
 * task sets the feedback-triggered flag of the pending event stored under the id and leaves its
 * handled flag unchanged.
 */
package app.event.callback;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MarkFeedbackTriggeredCallback extends Lambda<Unit> implements Function1<String, Unit> {

    public final URLEventDispatcher owner;

    public MarkFeedbackTriggeredCallback(URLEventDispatcher owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Unit invoke(String cbId) {
        Intrinsics.checkNotNullParameter(cbId, "cbId");
        URLEventDispatcher owner = this.owner;
        Handler it = owner.handler();
        Boolean trueFlag = true;
        it.post(new UpdatePendingEventTask(owner, cbId, null, trueFlag));
        return Unit.INSTANCE;
    }
}
