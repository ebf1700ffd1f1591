/*
 * Pairs the widget colors with the generic colors into one value whose equality and hash delegate
 * to both parts.
 */
package app.theme;

import kotlin.jvm.internal.Intrinsics;

/**
 * Widget用と汎用のテーマカラーの組み合わせ。
 *
 * @property widgetThemeColor Widgetごとの基本テーマカラー。
 * @property genericThemeColor 汎用のテーマカラー。
 */
public final class ThemeColor {

    public final WidgetThemeColor widgetThemeColor;

    public final GenericThemeColor genericThemeColor;

    public ThemeColor(WidgetThemeColor widgetThemeColor, GenericThemeColor genericThemeColor) {
        this.widgetThemeColor = widgetThemeColor;
        this.genericThemeColor = genericThemeColor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThemeColor)) return false;
        ThemeColor themeColor = (ThemeColor) other;
        // areEqual accepts null components, but hashCode below throws NullPointerException if
        // either part is null.
        if (!Intrinsics.areEqual(this.widgetThemeColor, themeColor.widgetThemeColor)) return false;
        return Intrinsics.areEqual(this.genericThemeColor, themeColor.genericThemeColor);
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the widget hash plus the generic hash, so swapping the two parts
        // changes it.
        int result = this.widgetThemeColor.hashCode();
        return 31 * result + this.genericThemeColor.hashCode();
    }

    @Override
    public String toString() {
        return "ThemeColor(widgetThemeColor=" + this.widgetThemeColor + ", genericThemeColor=" + this.genericThemeColor + ')';
    }
}
