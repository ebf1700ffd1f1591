/*
 * Wraps android.util.Log.d as a three-argument Kotlin function reference, passing tag, message and
 * throwable through unchanged.
 */
package app.network;

import android.util.Log;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DebugLogFunction extends FunctionReferenceImpl implements Function3 {
	public DebugLogFunction() {
		super(3, Log.class, "d", "d(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)I", 0);
	}

	@Override
	public final Object invoke(Object tag, Object message, Object throwable) {
		// Arguments that are not String, String and Throwable fail these casts; the int that Log
		// returns comes back boxed.
		int result = Log.d((String) tag, (String) message, (Throwable) throwable);
		return result;
	}

	public static final DebugLogFunction instance;

	static {
		instance = new DebugLogFunction();
	}
}
