/*
 * Kotlin function-reference object that forwards three arguments to Log.e as tag, message and
 * throwable, returning Log.e's int result.
 */
package app.url.dispatch.log;

import android.util.Log;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

// Function reference to Log.e(String, String, Throwable).
public final class ErrorLogFunction extends FunctionReferenceImpl implements Function3 {
    public static final ErrorLogFunction INSTANCE = new ErrorLogFunction();

    public ErrorLogFunction() {
        super(3, Log.class, "e", "e(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)I", 0);
    }

    @Override
    public Object invoke(Object tag, Object msg, Object tr) {
        // An argument of the wrong type throws ClassCastException.
        return Log.e((String) tag, (String) msg, (Throwable) tr);
    }
}
