/*
 * A shared no-op function over a result map: invoke discards its argument after the Kotlin null
 * check, which throws on a null map, and returns Unit.
 */
package app.event.callback;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IgnoreResultCallback extends Lambda<Unit> implements Function1<Map<String, ?>, Unit> {

    public static final IgnoreResultCallback INSTANCE = new IgnoreResultCallback();

    public IgnoreResultCallback() {
        super(1);
    }

    @Override
    public Unit invoke(Map<String, ?> p1) {
        Intrinsics.checkNotNullParameter(p1, "$noName_0");
        return Unit.INSTANCE;
    }
}
