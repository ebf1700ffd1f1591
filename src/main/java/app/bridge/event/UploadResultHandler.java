package app.bridge.event;

import java.util.Map;

import app.ui.actions.ImageUploadingInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UploadResultHandler extends Lambda implements Function1 {
    public UploadResultHandler(ImageUploadingInfo target, BridgeEventHandler owner) {
        super(1);
        this.target = target;
        this.owner = owner;
    }

    public final ImageUploadingInfo target;
    public final BridgeEventHandler owner;

    /**
     * Delivers the result to the pending upload's notifier, then clears owner.pendingUpload. If
     * the notifier throws, it stays set.
     */
    @Override
    public Object invoke(Object obj) {
        Map<String, ? extends Object> map = (Map) obj;
        Intrinsics.checkNotNullParameter(map, "result");
        target.notifier.invoke(map);
        this.owner.setPendingUpload(null);
        return Unit.INSTANCE;
    }
}
