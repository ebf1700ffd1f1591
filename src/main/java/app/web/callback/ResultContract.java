package app.web.callback;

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
    public boolean multiple;

    protected ResultContract(Input input, Function1<? super Result, Unit> callback) {
        this.input = input;
        this.callback = callback;
    }
}
