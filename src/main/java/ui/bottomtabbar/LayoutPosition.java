/*
 * Closed set of placements for a tab decoration: Unspecified, or one of four corners that each
 * carry a Point offset. The corner variants are value objects compared by exact class and offset.
 * Unspecified keeps reference equality and offers one shared instance.
 */
package ui.bottomtabbar;

import android.graphics.Point;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class LayoutPosition {

    /**
     * The marker argument is ignored, and every subclass passes null.
     */
    public LayoutPosition(DefaultConstructorMarker marker) {}

    public static final class Unspecified extends LayoutPosition {
        /**
         * Unspecified does not override equals, so comparisons should use this shared instance. A
         * separately constructed Unspecified is not equal to it.
         */
        public static final Unspecified instance = new Unspecified();
        public Unspecified() {
            super(null);
        }
    }

    public static final class TopLeft extends LayoutPosition {
        public final Point offset;
        public TopLeft(Point offset) {
            super(null);
            Intrinsics.checkNotNullParameter(offset, "offset");
            this.offset = offset;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // Because the corner classes are distinct, TopLeft(new Point(4, 4)) never equals
            // TopRight(new Point(4, 4)), even though both hash to the same value from the offset.
            if (!(other instanceof TopLeft)) return false;
            TopLeft o = (TopLeft) other;
            // Point equality compares x and y.
            if (!Intrinsics.areEqual(offset, o.offset)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Equal offsets give equal hashes, as equals requires.
            return offset.hashCode();
        }

        @Override
        public String toString() {
            return "TopLeft(offset=" + offset + ')';
        }
    }

    public static final class TopRight extends LayoutPosition {
        public final Point offset;
        public TopRight(Point offset) {
            super(null);
            Intrinsics.checkNotNullParameter(offset, "offset");
            this.offset = offset;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // Same rule as TopLeft: only another TopRight with an equal offset matches.
            if (!(other instanceof TopRight)) return false;
            TopRight o = (TopRight) other;
            if (!Intrinsics.areEqual(offset, o.offset)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return offset.hashCode();
        }

        @Override
        public String toString() {
            return "TopRight(offset=" + offset + ')';
        }
    }

    public static final class BottomLeft extends LayoutPosition {
        public final Point offset;
        public BottomLeft(Point offset) {
            super(null);
            Intrinsics.checkNotNullParameter(offset, "offset");
            this.offset = offset;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // Same rule as TopLeft: only another BottomLeft with an equal offset matches.
            if (!(other instanceof BottomLeft)) return false;
            BottomLeft o = (BottomLeft) other;
            if (!Intrinsics.areEqual(offset, o.offset)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return offset.hashCode();
        }

        @Override
        public String toString() {
            return "BottomLeft(offset=" + offset + ')';
        }
    }

    public static final class BottomRight extends LayoutPosition {
        public final Point offset;
        public BottomRight(Point offset) {
            super(null);
            Intrinsics.checkNotNullParameter(offset, "offset");
            this.offset = offset;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // Same rule as TopLeft: only another BottomRight with an equal offset matches.
            if (!(other instanceof BottomRight)) return false;
            BottomRight o = (BottomRight) other;
            if (!Intrinsics.areEqual(offset, o.offset)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return offset.hashCode();
        }

        @Override
        public String toString() {
            return "BottomRight(offset=" + offset + ')';
        }
    }

}
