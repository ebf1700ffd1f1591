/*
 * Static holder for a shared list of weakly referenced notification listeners, so being in the
 * list does not keep a listener alive.
 */
package app.inapp.notification;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class InAppNotificationRegistry {
    public static final InAppNotificationRegistry INSTANCE = null;

    public static final String TAG = "h";

    public static final List<WeakReference<NotificationListener>> listeners = new ArrayList<>();
}
