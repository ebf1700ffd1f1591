package app.web.callback;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A request that AppActivityBase.launchContract starts through one of its activity result
 * launchers. The result comes back to callback through AppActivityBase.invokeContractCallback.
 */
public abstract class ResultContract<Input, Result> {
    public final Input input;
    public final Function1<? super Result, Unit> callback;

    /**
     * Set once the result has been handed over; invokeContractCallback then drops the contract.
     */
    public boolean delivered;

    protected ResultContract(Input input, Function1<? super Result, Unit> callback) {
        this.input = input;
        this.callback = callback;
    }

    /**
     * Hands a launcher's result to the oldest waiting contract of the given type. Its callback is
     * called after the contract left the activity's list, so it may launch the next one.
     */
    public static <R, C extends ResultContract<?, R>> void deliver(AppActivityBase activity, Class<C> type, R result) {
        Object[] target = new Object[1];
        activity.invokeContractCallback(contract -> {
            if (target[0] == null && type.isInstance(contract) && !contract.delivered) {
                contract.delivered = true;
                target[0] = contract;
            }
            return Unit.INSTANCE;
        });
        if (target[0] != null) {
            type.cast(target[0]).callback.invoke(result);
        }
    }
}
