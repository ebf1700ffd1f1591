/*
 * Closed family of UI setting values passed to SettingListener. The language variant carries a
 * Language key. The font size and theme variants carry no data, so any two instances of either
 * kind are equal and hash to 0.
 */
package app.cache;

import app.ui.actions.Language;

import kotlin.jvm.internal.Intrinsics;

/**
 * アプリのUI設定を列挙する。
 */
public abstract class UiSetting {

    /**
     * Private, so only the nested classes can extend UiSetting.
     */
    private UiSetting() {
    }

    /**
     * 言語別の設定。
     * @property languageKey ResourceManagerで定義する言語データキー。
     */
    public static final class LanguageSetting extends UiSetting {

        /**
         * ResourceManagerで定義する言語データキー。
         */
        public final Language languageKey;

        public LanguageSetting(Language languageKey) {
            this.languageKey = languageKey;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof LanguageSetting)) return false;
            LanguageSetting languageSetting = (LanguageSetting) other;
            // Language is an enum, so an identity comparison is enough here.
            return this.languageKey == languageSetting.languageKey;
        }

        @Override
        public int hashCode() {
            // Throws NullPointerException if the setting was built with a null key, although
            // equals accepts one.
            return this.languageKey.hashCode();
        }

        @Override
        public String toString() {
            return "Language(languageKey=" + this.languageKey + ')';
        }
    }

    /**
     * 文字サイズ別の設定。
     */
    public static final class FontSizeSetting extends UiSetting {
        protected FontSizeSetting() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof FontSizeSetting)) return false;
            // Equality depends only on the type, which matches the constant hash code.
            return true;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public String toString() {
            return "FontSize(size=0)";
        }
    }

    /**
     * テーマカラー別の設定。
     */
    public static final class ThemeSetting extends UiSetting {
        protected ThemeSetting() {
        }

        @Override
        public boolean equals(Object other) {
            // As with FontSizeSetting, any two instances are equal; the null comparison below
            // always passes.
            if (this == other) return true;
            if (!(other instanceof ThemeSetting)) return false;
            // themeColorは常にnullとして比較する。
            if (!Intrinsics.areEqual((Object) null, (Object) null)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public String toString() {
            return "Theme(themeColor=null)";
        }
    }
}
