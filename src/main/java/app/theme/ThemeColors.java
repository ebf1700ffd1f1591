/*
 * Holds the default app color scheme and a mutable current scheme that starts out equal to it.
 */
package app.theme;

/**
 * アプリ全体に適用するカラー設定。
 */
public final class ThemeColors {

    public static final ThemeColors INSTANCE = new ThemeColors();

    /**
     * デフォルトのテーマカラー。
     */
    public static final ThemeColor DEFAULT;

    static {
        // Built in this block before the initializer of current, which comes later in the class,
        // so current starts as this value and not as null.
        WidgetThemeColor widgetThemeColor = new WidgetThemeColor(0xffffffffL, 0xff343638L, 0xfffafafaL,
                0xffc2e1f2L, 0xffebebebL, 0xff909699L, 0xffc2e1f2L);
        GenericThemeColor genericThemeColor = new GenericThemeColor(0xffe5624aL, 0xffebebebL,
                0xff66c575L, 0xfff3d468L, 0xffe5624aL);
        DEFAULT = new ThemeColor(widgetThemeColor, genericThemeColor);
    }

    /**
     * 現在適用するカラーを記録する。
     */
    public static ThemeColor current = DEFAULT;
}
