/*
 * Contract for URL event receivers: process takes the event and a result callback and returns a
 * ReceiverResult, while canHandle judges the event alone.
 */
package app.url.event;

import java.util.Map;

import app.router.scope.Receiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface URLEventReceiver extends Receiver<Object, String, Map<String, ? extends Object>, URLEvent> {
    ReceiverResult process(URLEvent event, Function1<? super Map<String, ? extends Object>, Unit> callback);

    boolean canHandle(URLEvent event);
}
