/*
 * Value with final fields for one in-app message: its level, text, optional action and the place
 * it is shown. UploadNotificationAction reads these fields to choose between a Toast and a
 * Snackbar and to set their durations. equals, hashCode and toString all cover the same four
 * fields, so two notifications built from equal parts are interchangeable as map keys or set
 * members.
 */
package app.inapp.notification;

import app.common.AppDataUtils;
import kotlin.jvm.internal.Intrinsics;

public final class InAppNotification {
    public final NotificationLevel level;
    public final String message;
    public final InAppNotificationAction action;
    public final NotificationRange broadcastRange;

    /**
     * level, message and broadcastRange must be non-null, and a null one fails at once. action may
     * be null, which means no button is offered and a Snackbar gets a level-based duration.
     */
    public InAppNotification(NotificationLevel level, String message, InAppNotificationAction action, NotificationRange broadcastRange) {
        Intrinsics.checkNotNullParameter(level, "level");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(broadcastRange, "broadcastRange");
        this.level = level;
        this.message = message;
        this.action = action;
        this.broadcastRange = broadcastRange;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InAppNotification)) {
            return false;
        }
        InAppNotification inappnotification = (InAppNotification) obj;
        if (this.level != inappnotification.level) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, inappnotification.message)) {
            return false;
        }
        // Actions are compared by InAppNotificationAction.equals, which also compares run, so
        // equal text with separate function objects can still differ.
        if (!Intrinsics.areEqual(this.action, inappnotification.action)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.broadcastRange, inappnotification.broadcastRange)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The level hash times 31 seeds AppDataUtils.hashCombine with the message. A null action
        // then adds 0 before the next multiply by 31, and the range hash is added last.
        int messageHash = AppDataUtils.hashCombine(this.message, this.level.hashCode() * 31, 31);
        InAppNotificationAction inappnotificationaction = this.action;
        return this.broadcastRange.hashCode() + ((messageHash + (inappnotificationaction == null ? 0 : inappnotificationaction.hashCode())) * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = AppDataUtils.newBuilder("InAppNotification(level=");
        builder.append(this.level);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", action=");
        builder.append(this.action);
        builder.append(", broadcastRange=");
        builder.append(this.broadcastRange);
        builder.append(')');
        return builder.toString();
    }
}
