/*
 * Click handler for the Snackbar action button; it runs the notification's action function.
 */
package app.inapp.notification;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationClickListener implements View.OnClickListener {
    public NotificationClickListener(InAppNotification notification) {
        this.notification = notification;
    }

    public final InAppNotification notification;

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(NotificationClickListener.this.notification, "$notification");
        // action must be non-null here, and UploadNotificationAction attaches this listener only
        // when it is.
        NotificationClickListener.this.notification.action.run.invoke();
    }
}
