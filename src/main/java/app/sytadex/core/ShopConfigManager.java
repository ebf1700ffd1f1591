/*
 * Holds the app-wide default configuration and empty credentials, pushes authentication headers
 * into the shared HTTP client, and stores shop identifiers in preferences. getConfig returns the
 * same default AppConfig object on every call, under the singleton's lock.
 */
package app.sytadex.core;

import android.content.Context;

import app.config.AppConfig;
import app.config.AuthInfo;
import app.config.ScanningCodeType;
import app.config.ShopConfig;
import app.network.HttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShopConfigManager {
  public static final ShopConfigManager INSTANCE = new ShopConfigManager();
  /**
   * Empty strings, QR_CODE scanning and two null fields form the fallback configuration.
   */
  public static AppConfig defaultConfig = new AppConfig(
    "", "", "", ScanningCodeType.QR_CODE, null, null
  );
  public static AuthInfo emptyAuthConfig;

  static {
    // Credentials with an empty token and empty account id.
    emptyAuthConfig = new AuthInfo("", "");
  }

  public final synchronized AppConfig getConfig() {
    return defaultConfig;
  }

  public final void applyAuthHeaders(AuthInfo config) {
    // Insertion order puts Authorization before elepay-account when the headers are handed over.
    Map<String, String> headers = new LinkedHashMap<>();
    // A token "abc" gives "Bearer abc"; an empty token gives an empty header value rather than a
    // bare "Bearer ".
    headers.put("Authorization", config.userToken.length() == 0 ? "" : "Bearer " + config.userToken);
    headers.put("elepay-account", config.accountId);
    HttpClient.INSTANCE.addSharedHeaders(headers);
  }

  public final void saveShopConfig(ShopConfig shopConfig, Context context) {
    // Both values go to the "sytadex_pref" file that PreferenceReader reads, under names matching
    // its PrefKey constants.
    context.getSharedPreferences("sytadex_pref", Context.MODE_PRIVATE).edit().putString("SHOP_HOST_APP_ID", shopConfig.hostAppId).apply();
    // Each value is written with its own editor and asynchronous apply, not as one combined edit.
    context.getSharedPreferences("sytadex_pref", Context.MODE_PRIVATE).edit().putString("SHOP_ID", shopConfig.shopId).apply();
  }
}
