/*
 * Static registry state: event callbacks kept by strong reference in one list and by weak
 * reference in another, plus one shared ReentrantLock.
 */
package app.events;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class EventRegistry {
    public static final EventRegistry INSTANCE = null;
    public static final ReentrantLock lock = new ReentrantLock();
    public static final List<EventCallback> listeners = new ArrayList<>();
    public static final List<WeakReference<EventCallback>> weakListeners = new ArrayList<>();
}
