/*
 * Describes scrolling behaviour as one of two variants, a shared Default instance or a Custom pair
 * of enabled and pinned flags, and carries it across Android Parcels. writeToParcel writes an int
 * tag followed by any fields, and CREATOR reads the tag first to choose the variant, so the tag
 * values and the field order on both sides must stay in step.
 */
package app.navigation;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A configuration for scrolling behavior.
 */
public abstract class ScrollingConfig implements Parcelable {

    /**
     * The default scrolling behavior.
     */
    public static final class Default extends ScrollingConfig {

        /**
         * The default scrolling behavior.
         */
        public static final Default INSTANCE = new Default();

        public Default() {
            super(null);
        }
    }

    /**
     * A configuration for custom scrolling behavior.
     */
    public static final class Custom extends ScrollingConfig {
        public final boolean enabled;
        public final boolean pinned;

        /**
         * Creates a new ScrollingConfig.Custom with the given configuration.
         */
        public Custom(boolean enabled, boolean pinned) {
            super(null);
            this.enabled = enabled;
            this.pinned = pinned;
        }
    }

    /**
     * Creator used to restore ScrollingConfig from Parcels.
     */
    public static final Creator<ScrollingConfig> CREATOR = new Creator<ScrollingConfig>() {
        @Override
        public ScrollingConfig createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            // The tag chooses the variant. Tag 0 is Custom, and the two ints that follow are read
            // as enabled and then pinned, with any non-zero value read as true. Tag 1 returns the
            // shared Default instance rather than a new one, and any other tag throws.
            switch (source.readInt()) {
                case 0:
                    boolean enabled = source.readInt() != 0;
                    boolean pinned = source.readInt() != 0;
                    return new Custom(enabled, pinned);
                case 1:
                    return ScrollingConfig.Default.INSTANCE;
                default:
                    throw new RuntimeException("Failed transforming ScrollingConfig parcel.");
            }
        }

        @Override
        public ScrollingConfig[] newArray(int size) {
            return new ScrollingConfig[size];
        }
    };

    /**
     * Constructor used by the subclasses.
     */
    public ScrollingConfig(DefaultConstructorMarker marker) {
    }

    public ScrollingConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // Custom is checked first and returns early, so only one tag is written; for example
        // Custom(true, false) writes 0, 1, 0.
        if (this instanceof Custom) {
            dest.writeInt(0);
            dest.writeInt(((Custom) this).enabled ? 1 : 0);
            dest.writeInt(((Custom) this).pinned ? 1 : 0);
            return;
        }
        if (this instanceof Default) {
            dest.writeInt(1);
        }
    }
}
