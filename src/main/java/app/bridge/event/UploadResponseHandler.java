/*
 * Receives the JSON response of an image upload, logs it under the owner's log tag, and passes it
 * on to the callback as a map.
 */
package app.bridge.event;

import java.util.Map;

import org.json.JSONObject;

import app.log.AppLog;
import app.network.JsonKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UploadResponseHandler extends Lambda implements Function1 {
    public UploadResponseHandler(BridgeEventHandler owner, Function1<? super Map<String, ? extends Object>, Unit> callback) {
        super(1);
        this.owner = owner;
        this.callback = (Function1<Map<String, ? extends Object>, Unit>) (Function1) callback;
    }

    public final BridgeEventHandler owner;
    public final Function1<Map<String, ? extends Object>, Unit> callback;

    @Override
    public Object invoke(Object obj) {
        JSONObject jSONObject = (JSONObject) obj;
        String logTag = this.owner.logTag;
        Intrinsics.checkNotNullExpressionValue(logTag, "logTag");
        // The response is logged even when it is null, since stringPlus turns it into the text
        // "uploadImage() res=null".
        AppLog.log(logTag, Intrinsics.stringPlus("uploadImage() res=", jSONObject), null, false, 12);
        Function1 function = this.callback;
        Map map = jSONObject != null ? JsonKt.toMap(jSONObject) : null;
        // A null response, or a null conversion result, becomes an empty map, so the callback
        // always gets a non-null map.
        if (map == null) {
            map = MapsKt.emptyMap();
        }
        function.invoke(map);
        return Unit.INSTANCE;
    }
}
