/*
 * Describes where an in-app notification appears. Global carries a Context for an app-wide Toast,
 * and Constrained carries a View that anchors a Snackbar. UploadNotificationAction tells the two
 * apart with instanceof, so any other subclass would show nothing there. Each subclass compares,
 * hashes and prints by its single field.
 */
package app.inapp.notification;

import android.content.Context;
import android.view.View;

import app.common.AppDataUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class NotificationRange {

    /**
     * The marker parameter is not read, and both subclasses pass null.
     */
    public NotificationRange(DefaultConstructorMarker defaultConstructorMarker) {
    }


    /**
     * Carries the context the Toast is shown with. Its protected constructor limits creation to
     * this package.
     */
    public static final class Global extends NotificationRange {

        public final Context context;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Global)) {
                return false;
            }
            // Two Global ranges are equal when their contexts are equal, and hashCode uses the
            // same field, which keeps the two consistent.
            if (!Intrinsics.areEqual(this.context, ((Global) obj).context)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.context.hashCode();
        }

        @Override
        public String toString() {
            return "Global(context=" + this.context + ")";
        }

        protected Global(Context context) {
            super(null);
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
        }
    }

    public static final class Constrained extends NotificationRange {

        public final View container;

        /**
         * Public, unlike Global's constructor, so code in any package can build a Constrained
         * range; a null container fails at once.
         */
        public Constrained(View container) {
            super(null);
            Intrinsics.checkNotNullParameter(container, "container");
            this.container = container;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Constrained)) {
                return false;
            }
            Constrained other = (Constrained) obj;
            if (!Intrinsics.areEqual(this.container, other.container)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Hashes by the container alone, which matches equals.
            return this.container.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder builder = AppDataUtils.newBuilder("Constrained(container=");
            builder.append(this.container);
            builder.append(')');
            return builder.toString();
        }
    }
}
