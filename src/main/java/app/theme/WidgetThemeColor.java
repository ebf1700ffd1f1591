/*
 * Immutable value holding seven widget color values as longs, compared and hashed field by field
 * in declaration order.
 */
package app.theme;

/**
 * 各Widgetに適用する基本色設定。
 *
 * @property background 背景色。
 * @property content コンテンツ色。
 * @property highlightBg 強調時の背景色。
 * @property highlightContent 強調時のコンテンツ色。
 * @property disabledBg 無効時の背景色。
 * @property disabledContent 無効時のコンテンツ色。
 * @property tint ティント色。
 */
public final class WidgetThemeColor {

    public final long background;

    public final long content;

    public final long highlightBg;

    public final long highlightContent;

    public final long disabledBg;

    public final long disabledContent;

    public final long tint;

    /**
     * Seven long parameters in a row compile in any order, so callers such as ThemeColors.DEFAULT
     * must keep this order: background, content, highlightBg, highlightContent, disabledBg,
     * disabledContent, tint.
     */
    public WidgetThemeColor(long background, long content, long highlightBg, long highlightContent, long disabledBg, long disabledContent, long tint) {
        this.background = background;
        this.content = content;
        this.highlightBg = highlightBg;
        this.highlightContent = highlightContent;
        this.disabledBg = disabledBg;
        this.disabledContent = disabledContent;
        this.tint = tint;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Only another WidgetThemeColor can be equal; the class is final, so no subclass can break
        // symmetry.
        if (!(other instanceof WidgetThemeColor)) return false;
        WidgetThemeColor widgetThemeColor = (WidgetThemeColor) other;
        if (background != widgetThemeColor.background) return false;
        if (content != widgetThemeColor.content) return false;
        if (highlightBg != widgetThemeColor.highlightBg) return false;
        if (highlightContent != widgetThemeColor.highlightContent) return false;
        if (disabledBg != widgetThemeColor.disabledBg) return false;
        if (disabledContent != widgetThemeColor.disabledContent) return false;
        return tint == widgetThemeColor.tint;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31: with only background = 1 and the rest 0, the result is 31^6
        // = 887503681; with only tint = 1 it is 1.
        int result = Long.hashCode(background);
        result = 31 * result + Long.hashCode(content);
        result = 31 * result + Long.hashCode(highlightBg);
        result = 31 * result + Long.hashCode(highlightContent);
        result = 31 * result + Long.hashCode(disabledBg);
        result = 31 * result + Long.hashCode(disabledContent);
        return 31 * result + Long.hashCode(tint);
    }

    @Override
    public String toString() {
        // Prints each color as a decimal long, not in hex.
        return "WidgetThemeColor(background=" + background + ", content=" + content + ", highlightBg=" + highlightBg + ", highlightContent=" + highlightContent + ", disabledBg=" + disabledBg + ", disabledContent=" + disabledContent + ", tint=" + tint + ')';
    }
}
