/*
 * One-argument Kotlin callback for receiver result maps; it throws on a null map and otherwise
 * returns Unit. The single shared INSTANCE serves every caller.
 */
package app.url.event;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Callback that ignores the result map.
public final class EmptyMapHandler extends Lambda<Unit> implements Function1<Map<String, ? extends Object>, Unit> {
    public static final EmptyMapHandler INSTANCE = new EmptyMapHandler();

    public EmptyMapHandler() {
        super(1);
    }

    @Override
    public Unit invoke(Map<String, ? extends Object> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }
}
