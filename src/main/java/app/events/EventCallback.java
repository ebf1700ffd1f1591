/*
 * Single-method callback receiving a named event with its parameter map.
 */
package app.events;

import java.util.Map;

public interface EventCallback {
    void dispatch(final String event, final Map<String, ?> params);
}
