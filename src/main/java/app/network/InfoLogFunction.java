/*
 * Wraps android.util.Log.i as a three-argument Kotlin function reference, passing tag, message and
 * throwable through unchanged.
 */
package app.network;

import android.util.Log;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class InfoLogFunction extends FunctionReferenceImpl implements Function3 {
	public InfoLogFunction() {
		super(3, Log.class, "i", "i(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)I", 0);
	}

	@Override
	public final Object invoke(Object tag, Object message, Object throwable) {
		// Arguments that are not String, String and Throwable fail these casts; the int that Log
		// returns comes back boxed.
		int result = Log.i((String) tag, (String) message, (Throwable) throwable);
		return result;
	}

	public static final InfoLogFunction instance;

	static {
		instance = new InfoLogFunction();
	}
}
