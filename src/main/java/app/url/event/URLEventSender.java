/*
 * Event source supplying a sender id and an optional feedback function.
 */
package app.url.event;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface URLEventSender {
    Function2<String, Map<String, ? extends Object>, Unit> getFeedback();

    Object getSenderId();
}
