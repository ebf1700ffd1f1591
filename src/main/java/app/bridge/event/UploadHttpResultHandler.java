/*
 * Runs as the one-argument callback of an image upload: it casts the argument to HttpResult,
 * branches on Failure or Success, and forwards either a JSONObject or null to the stored callback,
 * taking the log tag from the handler.
 */
package app.bridge.event;

import app.log.AppLog;
import app.network.HttpResult;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Turns an HttpResult into the callback's argument. Success passes its JSON. Failure logs code,
 * message and params, then passes null so the caller still gets an answer.
 */
public final class UploadHttpResultHandler extends Lambda implements Function1 {
    public final BridgeEventHandler handler;
    public final Function1<JSONObject, Unit> callback;

    @Override
    public Object invoke(Object o) {
        HttpResult result = (HttpResult) o;
        Intrinsics.checkNotNullParameter(result, "result");
        // A result that is neither Failure nor Success matches no branch, so the callback is not
        // called at all.
        if (result instanceof HttpResult.Failure) {
            StringBuilder builder = new StringBuilder("[code=");
            HttpResult.Failure failure = (HttpResult.Failure) result;
            // For example, code 500 with message "timeout" and parameters P gives "[code=500,
            // msg=timeout, params=P]", with P as its own toString.
            String details = builder.append(failure.error.code).append(", msg=").append(failure.error.message)
                    .append(", params=").append(failure.error.parameters).append(']').toString();
            String logTag = handler.logTag;
            Intrinsics.checkNotNullExpressionValue(logTag, "logTag");
            AppLog.log(logTag, Intrinsics.stringPlus("uploadImage(): error: ", details), null, false, 12);
            callback.invoke(null);
        } else if (result instanceof HttpResult.Success) {
            callback.invoke(((HttpResult.Success) result).json);
        }
        return Unit.INSTANCE;
    }

    public UploadHttpResultHandler(BridgeEventHandler handler, Function1<? super JSONObject, Unit> callback) {
        super(1);
        this.handler = handler;
        // The wildcard type is narrowed so invoke can pass a JSONObject, or null on failure,
        // straight to the callback.
        this.callback = (Function1<JSONObject, Unit>) callback;
    }
}
