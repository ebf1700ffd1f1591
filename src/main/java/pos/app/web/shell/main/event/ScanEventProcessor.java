/*
 * Turns a finished scan's ParseResult into a reply map for the web layer, then unregisters itself
 * from FactoryRegistry and runs its completion callback. AppEventReceiver creates one per camera
 * scan event and stores it under processorKey; create removes that same key once the result is in.
 */
package pos.app.web.shell.main.event;

import android.content.Context;

import app.sytadex.core.FactoryRegistry;
import app.sytadex.core.ParseResult;
import app.sytadex.core.ServiceFactory;
import app.sytadex.core.ServiceOptions;
import app.sytadex.core.ServiceState;

import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScanEventProcessor implements ServiceFactory {
    public final String processorKey;
    public final Function1<Map<String, ? extends Object>, Unit> feedback;
    public final Function0<Unit> onComplete;

    public ScanEventProcessor(String processorKey, Function1<? super Map<String, ? extends Object>, Unit> feedback, Function0<Unit> onComplete) {
        this.processorKey = processorKey;
        this.feedback = (Function1<Map<String, ? extends Object>, Unit>) (Function1) feedback;
        this.onComplete = onComplete;
    }

    @Override
    public ServiceState create(ParseResult parseResult, Context context, ServiceOptions serviceOptions) {
        Map map;
        // A parsed value gives {status=1, code=content, device=camera}, and an empty result gives
        // status 0 with an empty code. Any other ParseResult subtype throws before any reply,
        // unregistration or completion.
        if (parseResult instanceof ParseResult.Value) {
            Pair[] pairArr = new Pair[3];
            pairArr[0] = new Pair("status", Integer.valueOf(1));
            pairArr[1] = new Pair("code", ((ParseResult.Value) parseResult).content);
            pairArr[2] = new Pair("device", "camera");
            map = MapsKt.mapOf(pairArr);
        } else if (parseResult instanceof ParseResult.Empty) {
            Pair[] pairArr2 = new Pair[3];
            pairArr2[0] = new Pair("status", Integer.valueOf(0));
            pairArr2[1] = new Pair("code", "");
            pairArr2[2] = new Pair("device", "camera");
            map = MapsKt.mapOf(pairArr2);
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // The reply is sent before cleanup, so the web side receives the result before onComplete
        // closes pages.
        this.feedback.invoke(map);
        // Uses the same FactoryRegistry.INSTANCE lock that AppEventReceiver holds when it
        // registers the processor.
        synchronized (FactoryRegistry.INSTANCE) {
            FactoryRegistry.entries.remove(this.processorKey);
        }
        this.onComplete.invoke();
        return ServiceState.Idle.INSTANCE;
    }
}
