package app.bridge.event;

import android.view.View;
import android.widget.Toast;

import app.inapp.notification.InAppNotification;
import app.inapp.notification.InAppNotificationAction;
import app.inapp.notification.NotificationClickListener;
import app.inapp.notification.NotificationLevelMapping;
import app.inapp.notification.NotificationRange;

import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shows an InAppNotification. Global becomes a Toast. Constrained becomes a Snackbar placed under
 * the nearest suitable ancestor of the container.
 */
public final class UploadNotificationAction extends Lambda<Unit> implements Function0<Unit> {
    public UploadNotificationAction(InAppNotification notification) {
        super(0);
        this.notification = notification;
    }

    public final InAppNotification notification;

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        InAppNotification notification = this.notification;
        Intrinsics.checkNotNullParameter(notification, "notification");
        NotificationRange notificationrange = notification.broadcastRange;
        int toastDuration = Toast.LENGTH_LONG;
        if (notificationrange instanceof NotificationRange.Global) {
            NotificationRange.Global global = (NotificationRange.Global) notificationrange;
            Objects.requireNonNull(global);
            // ERROR shows a long toast, every other level a short one
            switch (NotificationLevelMapping.LEVEL_SWITCH_MAP[notification.level.ordinal()]) {
                case 1:
                    break;
                default:
                    toastDuration = Toast.LENGTH_SHORT;
                    break;
            }
            Toast.makeText(global.context, notification.message, toastDuration).show();
        } else if (notificationrange instanceof NotificationRange.Constrained) {
            View view = ((NotificationRange.Constrained) notificationrange).container;
            int duration;
            if (notification.action != null) {
                // indefinite while an action is offered
                duration = Snackbar.LENGTH_INDEFINITE;
            } else {
                // Without an action, ERROR stays up for LENGTH_LONG and every other level for
                // LENGTH_SHORT.
                switch (NotificationLevelMapping.LEVEL_SWITCH_MAP[notification.level.ordinal()]) {
                    case 1:
                        duration = Snackbar.LENGTH_LONG;
                        break;
                    default:
                        duration = Snackbar.LENGTH_SHORT;
                        break;
                }
            }
            String notificationMessage = notification.message;
            // make() hosts the Snackbar in the nearest CoordinatorLayout or content frame above the
            // container (else the highest FrameLayout), and throws IllegalArgumentException when
            // there is none.
            Snackbar snackbar = Snackbar.make(view, notificationMessage, duration);
            InAppNotificationAction inappnotificationaction = notification.action;
            if (inappnotificationaction != null) {
                // An empty title hides the button. The duration stays indefinite, so the Snackbar
                // remains up with no way to trigger the action.
                snackbar.setAction(inappnotificationaction.title, new NotificationClickListener(notification));
                // The colour is applied even when the button is hidden. The int cast keeps the
                // low 32 bits, so 0xFF00FF00L becomes opaque green.
                snackbar.setActionTextColor((int) inappnotificationaction.titleColorValue);
            }
            snackbar.show();
        }
        return Unit.INSTANCE;
    }
}
