/*
 * Callback that a listener implements so it can be attached to a given Context.
 */
package app.inapp.notification;

import android.content.Context;

public interface NotificationListener {
    void attachTo(Context context);
}
