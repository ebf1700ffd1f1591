package app.navigation;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A description of how a new screen should be presented on the screen.
 */
public abstract class NavigationTransitionStyle implements Parcelable {

    /**
     * The None style screen transition.
     */
    public static final class None
            extends NavigationTransitionStyle {

        /**
         * An instance of the None style.
         */
        public static final None INSTANCE = new None();

        public None() {
            super(null);
        }
    }

    /**
     * A modal transition style.
     *
     * @param closeable indicates if the new screen can be closed.
     */
    public static final class Modal
            extends NavigationTransitionStyle {
        public final boolean closeable;

        /**
         * Constructs a new instance of Modal with the given value for closeable.
         *
         * @param closeable indicates if the new screen can be closed.
         */
        public Modal(boolean closeable) {
            super(null);
            this.closeable = closeable;
        }

        /**
         * Equality depends only on closeable, so any two Modal(true) values are interchangeable as
         * map keys.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof Modal))
                return false;

            Modal modal = (Modal) o;
            return closeable == modal.closeable;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: true hashes to 1, false to 0.
            return closeable ? 1 : 0;
        }

        @Override
        public String toString() {
            return "Modal(closeable=" + closeable + ')';
        }
    }

    /**
     * The Push style screen transition.
     */
    public static final class Push
            extends NavigationTransitionStyle {

        /**
         * The instance of the Push style.
         */
        public static final Push INSTANCE = new Push();

        public Push() {
            super(null);
        }
    }

    /**
     * The Popup style screen transition.
     */
    public static final class Popup
            extends NavigationTransitionStyle {

        /**
         * The popup transition config.
         */
        public final PopupTransitionConfig config;

        /**
         * Constructs a new instance of Popup.
         *
         * @param config popup transition config.
         */
        public Popup(PopupTransitionConfig config) {
            super(null);
            Intrinsics.checkNotNullParameter(config, "config");
            this.config = config;
        }

        /**
         * Equality and hashCode both delegate to config, so they agree only as far as its equals
         * and hashCode agree.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof Popup))
                return false;

            Popup popup = (Popup) o;
            if (!Intrinsics.areEqual(config, popup.config))
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            return config.hashCode();
        }

        @Override
        public String toString() {
            return "Popup(config=" + config + ')';
        }
    }

    public static final Creator<NavigationTransitionStyle> CREATOR = new Creator<NavigationTransitionStyle>() {
        @Override
        public NavigationTransitionStyle createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Tags match writeToParcel: 0 None, 1 Modal plus a closeable int, 2 Push, 3 Popup plus
            // a nested config parcelable. An unknown tag throws.
            switch (parcel.readInt()) {
                case 0:
                    // None and Push do not override equals. Restoring the shared INSTANCE keeps
                    // equality by identity working after a round trip.
                    return NavigationTransitionStyle.None.INSTANCE;
                case 1:
                    boolean closeable = parcel.readInt() != 0;
                    return new Modal(closeable);
                case 2:
                    return NavigationTransitionStyle.Push.INSTANCE;
                case 3:
                    // The config is loaded with its own class loader. A null result fails
                    // checkNotNull here, before reaching the Popup constructor.
                    PopupTransitionConfig config = parcel.readParcelable(PopupTransitionConfig.class.getClassLoader());
                    Intrinsics.checkNotNull(config);
                    return new Popup(config);
                default:
                    throw new RuntimeException("Failed transforming NavigationTranistionStyle parcel.");
            }
        }

        @Override
        public NavigationTransitionStyle[] newArray(int size) {
            return new NavigationTransitionStyle[size];
        }
    };

    /**
     * Constructor used by the subclasses.
     */
    public NavigationTransitionStyle(DefaultConstructorMarker marker) {
    }

    public NavigationTransitionStyle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Each subtype needs the same tag number here and in createFromParcel. A new subtype must
        // be added to both.
        if (this instanceof None) {
            parcel.writeInt(0);
        } else if (this instanceof Modal) {
            parcel.writeInt(1);
            parcel.writeInt(((Modal) this).closeable ? 1 : 0);
        } else if (this instanceof Push) {
            parcel.writeInt(2);

        } else if (this instanceof Popup) {
            parcel.writeInt(3);
            // The nested config is always written with flags 0, whatever flags the caller passed.
            parcel.writeParcelable(((Popup) this).config, 0);

        }
    }
}
