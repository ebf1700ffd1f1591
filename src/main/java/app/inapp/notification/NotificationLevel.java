/*
 * Severity of an in-app notification. NotificationLevelMapping indexes the ordinal order INFO,
 * WARNING, ERROR, so reordering the constants changes which level gets long durations.
 */
package app.inapp.notification;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum NotificationLevel {
    INFO,
    WARNING,
    ERROR;

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    private NotificationLevel() {
    }
}
