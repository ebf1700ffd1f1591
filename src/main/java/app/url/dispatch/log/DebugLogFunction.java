/*
 * Kotlin function-reference object that forwards three arguments to Log.d as tag, message and
 * throwable, returning Log.d's int result.
 */
package app.url.dispatch.log;

import android.util.Log;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

// Function reference to Log.d(String, String, Throwable).
public final class DebugLogFunction extends FunctionReferenceImpl implements Function3 {
    public static final DebugLogFunction INSTANCE = new DebugLogFunction();

    public DebugLogFunction() {
        super(3, Log.class, "d", "d(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)I", 0);
    }

    @Override
    public Object invoke(Object tag, Object msg, Object tr) {
        // An argument of the wrong type throws ClassCastException.
        return Log.d((String) tag, (String) msg, (Throwable) tr);
    }
}
