/*
 * Value object for a tab's text and image appearance in one state: title size and colour, image
 * size, and an optional template colour that may be null. Equality and hashing cover all four
 * fields.
 */
package ui.bottomtabbar;

import android.util.Size;

import kotlin.jvm.internal.Intrinsics;

public final class BottomTabBarItemStyle {
    public final float titleSize;
    public final int titleColor;
    public final Size imageSize;
    public final Integer imageTemplateColor;

    public BottomTabBarItemStyle(float titleSize, int titleColor, Size imageSize, Integer imageTemplateColor) {
        Intrinsics.checkNotNullParameter(imageSize, "imageSize");
        this.titleSize = titleSize;
        this.titleColor = titleColor;
        this.imageSize = imageSize;
        this.imageTemplateColor = imageTemplateColor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BottomTabBarItemStyle)) return false;
        BottomTabBarItemStyle o = (BottomTabBarItemStyle) other;
        // Boxed Float equality stays consistent with floatToIntBits in hashCode. NaN equals NaN,
        // while 0.0f and -0.0f are unequal and hash differently.
        if (!Intrinsics.areEqual((Object) titleSize, (Object) o.titleSize)) return false;
        if (titleColor != o.titleColor) return false;
        if (!Intrinsics.areEqual(imageSize, o.imageSize)) return false;
        if (!Intrinsics.areEqual(imageTemplateColor, o.imageTemplateColor)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(titleSize);
        result = 31 * result + titleColor;
        result = 31 * result + imageSize.hashCode();
        // A null imageTemplateColor hashes as 0, and equals treats two nulls as equal.
        result = 31 * result + (imageTemplateColor == null ? 0 : imageTemplateColor.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BottomTabBarItemStyle(titleSize=" + titleSize + ", titleColor=" + titleColor + ", imageSize=" + imageSize + ", imageTemplateColor=" + imageTemplateColor + ')';
    }
}
