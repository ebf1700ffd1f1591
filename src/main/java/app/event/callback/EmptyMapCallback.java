/*
 * A shared no-op function over a result map: invoke does nothing but apply the Kotlin null check,
 * which throws on a null map, and then returns Unit.
 */
package app.event.callback;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyMapCallback extends Lambda<Unit> implements Function1<Map<String, ?>, Unit> {

    public static final EmptyMapCallback INSTANCE = new EmptyMapCallback();

    public EmptyMapCallback() {
        super(1);
    }

    @Override
    public Unit invoke(Map<String, ?> p1) {
        Intrinsics.checkNotNullParameter(p1, "it");
        return Unit.INSTANCE;
    }
}
