/*
 * Static holder for the app's SharedPreferences; the field stays null until set, and
 * currentLanguage falls back to JA while it is null.
 */
package app.cache;

import android.content.SharedPreferences;

/**
 * SharedPreferencesを保持する。
 */
public final class PreferencesHolder {

    /**
     * 設定を永続化するStore先。
     */
    public static SharedPreferences prefs;

    public static final PreferencesHolder INSTANCE = new PreferencesHolder();
}
