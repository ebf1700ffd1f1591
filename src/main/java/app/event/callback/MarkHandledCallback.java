/*
 * Called with a callback id, it posts an UpdatePendingEventTask to the dispatcher's handler with
 * null for handled and true for feedbackTriggered. The stored entry's feedback flag is set and its
 * handled flag is kept.
 */
package app.event.callback;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MarkHandledCallback extends Lambda<Unit> implements Function1<String, Unit> {

    public final URLEventDispatcher owner;

    public MarkHandledCallback(URLEventDispatcher owner) {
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
