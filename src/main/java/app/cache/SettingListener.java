/*
 * Callback that is handed the changed UiSetting, such as the LanguageSetting sent by
 * LanguageChangeNotifier.
 */
package app.cache;

public interface SettingListener {
    void onSettingChanged(UiSetting setting);
}
