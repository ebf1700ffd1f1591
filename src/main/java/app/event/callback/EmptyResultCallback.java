/*
 * A shared no-op that generateResultCallback returns when no package exists for the id, so callers
 * can still report a result; invoke only rejects a null map.
 */
package app.event.callback;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyResultCallback extends Lambda<Unit> implements Function1<Map<String, ?>, Unit> {

    public static final EmptyResultCallback INSTANCE = new EmptyResultCallback();

    public EmptyResultCallback() {
        super(1);
    }

    @Override
    public Unit invoke(Map<String, ?> p1) {
        Intrinsics.checkNotNullParameter(p1, "it");
        return Unit.INSTANCE;
    }
}
