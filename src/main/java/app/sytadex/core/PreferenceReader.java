/*
 * Reads string settings from the private "sytadex_pref" shared-preferences file, keyed by the name
 * of a PrefKey constant.
 */
package app.sytadex.core;

import android.content.Context;

public final class PreferenceReader {
  public static final PreferenceReader INSTANCE = new PreferenceReader();

  public enum PrefKey {
    LAST_VISITED_SHOP_URL,
    USER_TOKEN,
    ACCOUNT_ID,
    SHOP_HOST_APP_ID,
    SHOP_ID,
    UI_CONFIG_FILE_NAME,
    EVENT_CONFIG_FILE_NAME,
    CUSTOM_BASE_URL,
    CUSTOM_APP_SCHEME
  }

  public final String readPreference(PrefKey key, Context context, String defaultValue) {
    try {
      // The stored key is the constant's name, e.g. PrefKey.SHOP_ID is looked up as "SHOP_ID".
      String value = context.getSharedPreferences("sytadex_pref", Context.MODE_PRIVATE).getString(key.name(), defaultValue);
      // An absent key already yields defaultValue, so the result is defaultValue whenever nothing
      // usable is stored.
      if (value != null) {
        defaultValue = value;
      }
    } catch (ClassCastException e) {
      // stored value has another type; fall back to the default
    }
    return defaultValue;
  }
}
