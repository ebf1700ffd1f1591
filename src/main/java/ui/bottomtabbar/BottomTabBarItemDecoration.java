/*
 * Value object for an extra view attached to a tab, holding the view, its size and its placement
 * as a LayoutPosition. All three are required, and the constructor rejects null. Equality and
 * hashing combine the three fields in the same order.
 */
package ui.bottomtabbar;

import android.util.Size;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class BottomTabBarItemDecoration {

    public final View view;

    public final Size size;

    public final LayoutPosition layoutPosition;

    public BottomTabBarItemDecoration(View view, Size size, LayoutPosition layoutPosition) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(layoutPosition, "layoutPosition");
        this.view = view;
        this.size = size;
        this.layoutPosition = layoutPosition;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BottomTabBarItemDecoration)) return false;
        BottomTabBarItemDecoration o = (BottomTabBarItemDecoration) other;
        // The view is compared by its own equals. Size compares width and height, so new Size(10,
        // 10) equals another new Size(10, 10).
        if (!Intrinsics.areEqual(view, o.view)) return false;
        if (!Intrinsics.areEqual(size, o.size)) return false;
        if (!Intrinsics.areEqual(layoutPosition, o.layoutPosition)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = view.hashCode();
        result = 31 * result + size.hashCode();
        result = 31 * result + layoutPosition.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "BottomTabBarItemDecoration(view=" + view + ", size=" + size + ", layoutPosition=" + layoutPosition + ')';
    }
}
