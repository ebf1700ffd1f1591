/*
 * Adapts a Kotlin Function0 to Runnable; run() invokes the stored action and discards its result.
 */
package app.network;

import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Runnable {
	@Override
	public final void run() {
		Function0 action = this.action;
		action.invoke();
	}

	public final Function0 action;

	public ActionRunnable(Function0 action) {
		this.action = action;
	}
}
