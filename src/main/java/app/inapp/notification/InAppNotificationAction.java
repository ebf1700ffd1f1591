/*
 * Value for the button on an in-app notification: its label, its color stored as a long, and the
 * function to run on click. NotificationClickListener invokes run, and UploadNotificationAction
 * casts titleColorValue to int for the Snackbar action text color.
 */
package app.inapp.notification;

import app.common.AppDataUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InAppNotificationAction {
    public final String title;
    /**
     * The cast to int keeps the low 32 bits, so a color given as 0xFF336699L becomes the ARGB int
     * 0xFF336699.
     */
    public final long titleColorValue;
    public final Function0<Unit> run;

    public InAppNotificationAction(String title, long titleColorValue, Function0<Unit> run) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(run, "run");
        this.title = title;
        this.titleColorValue = titleColorValue;
        this.run = run;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InAppNotificationAction)) {
            return false;
        }
        InAppNotificationAction inappnotificationaction = (InAppNotificationAction) obj;
        if (!Intrinsics.areEqual(this.title, inappnotificationaction.title)) {
            return false;
        }
        if (this.titleColorValue != inappnotificationaction.titleColorValue) {
            return false;
        }
        // run is compared with equals, so two actions with the same label and color but separate
        // function objects are unequal unless that function type overrides equals.
        if (!Intrinsics.areEqual(this.run, inappnotificationaction.run)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes title, then color, then run with the factor 31, over the same fields equals
        // compares.
        return this.run.hashCode() + ((Long.hashCode(this.titleColorValue) + (this.title.hashCode() * 31)) * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = AppDataUtils.newBuilder("InAppNotificationAction(title=");
        builder.append(this.title);
        builder.append(", titleColorValue=");
        builder.append(this.titleColorValue);
        builder.append(", run=");
        builder.append(this.run);
        builder.append(')');
        return builder.toString();
    }
}
