/*
 * Immutable value holding five color values as longs, with equality and hashing over all of them
 * in field order.
 */
package app.theme;

/**
 * 汎用のテーマカラー設定。
 *
 * @property unread 未読を示す色。
 * @property divider 区切り要素の色。
 * @property positive 肯定を意味する色。
 * @property warning 注意を意味する色。
 * @property error エラーを意味する色。
 */
public final class GenericThemeColor {

    public final long unread;

    public final long divider;

    public final long positive;

    public final long warning;

    public final long error;

    /**
     * All five parameters are long, so passing them in the wrong order still compiles; callers
     * such as ThemeColors.DEFAULT depend on this positional order.
     */
    public GenericThemeColor(long unread, long divider, long positive, long warning, long error) {
        this.unread = unread;
        this.divider = divider;
        this.positive = positive;
        this.warning = warning;
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GenericThemeColor)) return false;
        GenericThemeColor genericThemeColor = (GenericThemeColor) other;
        if (unread != genericThemeColor.unread) return false;
        if (divider != genericThemeColor.divider) return false;
        if (positive != genericThemeColor.positive) return false;
        if (warning != genericThemeColor.warning) return false;
        return error == genericThemeColor.error;
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31: with only unread = 1 and the rest 0, the result
        // is 31^4 = 923521, while with only error = 1 it is 1.
        int result = Long.hashCode(unread);
        result = 31 * result + Long.hashCode(divider);
        result = 31 * result + Long.hashCode(positive);
        result = 31 * result + Long.hashCode(warning);
        return 31 * result + Long.hashCode(error);
    }

    @Override
    public String toString() {
        return "GenericThemeColor(unread=" + unread + ", divider=" + divider + ", positive=" + positive + ", warning=" + warning + ", error=" + error + ')';
    }
}
