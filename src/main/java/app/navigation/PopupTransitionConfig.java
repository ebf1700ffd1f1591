/*
 * Describes how a popup view appears and leaves (entry side, exit side, view size and whether it
 * can be dismissed) and carries these values across Android boundaries as a Parcelable.
 * writeToParcel flattens the fields into five ints, with the two sides stored as enum ordinals.
 * ParcelCreator rebuilds the object by reading the five ints back in the same order.
 */
package app.navigation;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Size;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PopupTransitionConfig implements Parcelable {

    /**
     * Android finds a Parcelable's creator through a public static field named CREATOR, so this
     * field must keep that name.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator(null);
    public final TransitionSide showingFrom;
    public final TransitionSide dismissingTo;
    public final Size viewSize;
    public final boolean dismissable;

    public PopupTransitionConfig(TransitionSide showingFrom, TransitionSide dismissingTo,
                                 Size viewSize, boolean dismissable) {
        Intrinsics.checkNotNullParameter(showingFrom, "showingFrom");
        Intrinsics.checkNotNullParameter(dismissingTo, "dismissingTo");
        Intrinsics.checkNotNullParameter(viewSize, "viewSize");
        this.showingFrom = showingFrom;
        this.dismissingTo = dismissingTo;
        this.viewSize = viewSize;
        this.dismissable = dismissable;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if(this != obj) {
            if(!(obj instanceof PopupTransitionConfig)) {
                return false;
            }
            if(this.showingFrom != ((PopupTransitionConfig)obj).showingFrom || this.dismissingTo != ((PopupTransitionConfig)obj).dismissingTo || !Intrinsics.areEqual(this.viewSize, ((PopupTransitionConfig)obj).viewSize) || this.dismissable != ((PopupTransitionConfig)obj).dismissable) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        int result = this.showingFrom.hashCode();
        result = this.dismissingTo.hashCode() + result * 31;
        result = this.viewSize.hashCode() + result * 31;
        // A boolean hashes as 1 or 0 and then joins the usual 31-based combination.
        int dismissableHash = this.dismissable ? 1 : 0;

        return dismissableHash + result * 31;
    }

    public String toString() {
        return new StringBuilder("PopupTransitionConfig(showingFrom=").append(this.showingFrom).append(", dismissingTo=")
            .append(this.dismissingTo).append(", viewSize=").append(this.viewSize).append(", ")
            .append("dismissable=").append(this.dismissable).append(')').toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The sides are stored by ordinal, so reordering or inserting TransitionSide constants
        // changes what an already written parcel decodes to.
        parcel.writeInt(this.showingFrom.ordinal());
        parcel.writeInt(this.dismissingTo.ordinal());
        parcel.writeInt(this.viewSize.getWidth());
        parcel.writeInt(this.viewSize.getHeight());
        // The flag is written as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(this.dismissable ? 1 : 0);
    }

    public static final class ParcelCreator implements Parcelable.Creator {

        public ParcelCreator(DefaultConstructorMarker defaultConstructorMarker) {
            super();
        }

        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the five reads line up with the write
            // order: showingFrom, dismissingTo, width, height, dismissable. An ordinal outside
            // TransitionSide's range throws ArrayIndexOutOfBoundsException.
            return new PopupTransitionConfig(TransitionSide.values()[parcel.readInt()],
                TransitionSide.values()[parcel.readInt()], new Size(parcel.readInt(), parcel.readInt()), parcel.readInt() != 0);
        }

        public Object[] newArray(int size) {
            return new PopupTransitionConfig[size];
        }

    }

}
