/*
 * Describes how a tab looks in one ItemState: its title text, a BottomTabBarItemStyle and an
 * imageProvider. The provider is a function that receives a callback taking a Drawable, so the
 * image is handed to that callback rather than returned.
 */
package ui.bottomtabbar;

import android.graphics.drawable.Drawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BottomTabBarItemStateConfig {
    public final String title;
    public final BottomTabBarItemStyle style;
    public final Function1<Function1<? super Drawable, Unit>, Unit> imageProvider;


    public BottomTabBarItemStateConfig(String title, BottomTabBarItemStyle style, Function1<? super Function1<? super Drawable, Unit>, Unit> imageProvider) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(style, "style");
        Intrinsics.checkNotNullParameter(imageProvider, "imageProvider");
        this.title = title;
        this.style = style;
        // The double cast narrows the wildcard parameter type to the field's exact type. It is
        // unchecked and changes nothing at run time.
        this.imageProvider = (Function1<Function1<? super Drawable, Unit>, Unit>) (Function1) imageProvider;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BottomTabBarItemStateConfig)) return false;
        BottomTabBarItemStateConfig o = (BottomTabBarItemStateConfig) other;
        if (!Intrinsics.areEqual(title, o.title)) return false;
        if (!Intrinsics.areEqual(style, o.style)) return false;
        // The provider is compared by the function object's own equals.
        if (!Intrinsics.areEqual(imageProvider, o.imageProvider)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = title.hashCode();
        result = 31 * result + style.hashCode();
        result = 31 * result + imageProvider.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "BottomTabBarItemStateConfig(title=" + title + ", style=" + style + ", imageProvider=" + imageProvider + ')';
    }
}
