/*
 * Contract for dispatching a named event with a map of parameters.
 */
package app.webview;

import java.util.Map;

public interface EventSink {
    void dispatchEvent(String eventName, Map<String, ? extends Object> params);

}
