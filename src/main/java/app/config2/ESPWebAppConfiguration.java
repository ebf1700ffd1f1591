/*
 * Immutable value holding the web app's base URL, URL scheme, User-Agent client name and auth
 * cookie prefix, with equals, hashCode and toString over all four fields. All four are non-null
 * after construction; the defaultsMask argument lets a caller pass a null prefix and get "sux"
 * instead.
 */
package app.config2;

import kotlin.jvm.internal.Intrinsics;

public final class ESPWebAppConfiguration {

    /**
     * Base URL
     */
    public final String baseUrl;

    /**
     * URL scheme name
     */
    public final String appScheme;

    /**
     * Client name used in the User-Agent
     */
    public final String userAgentClientName;

    /**
     * Auth cookie prefix
     */
    public final String authCookiePrefix;

    /**
     * The prefix is chosen before any null check, so a null authCookiePrefix passes only when the
     * 8 bit of defaultsMask is set; no other mask bit has any effect.
     */
    public ESPWebAppConfiguration(String baseUrl, String appScheme, String userAgentClientName, String authCookiePrefix, int defaultsMask) {
        // Bit 8 selects the default auth cookie prefix
        String prefix;
        // Mask value 8 picks "sux", and so does 12, while 0 or 4 keep the given prefix.
        if ((defaultsMask & 8) != 0) {
            prefix = "sux";
        } else {
            prefix = authCookiePrefix;
        }
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(appScheme, "appScheme");
        Intrinsics.checkNotNullParameter(userAgentClientName, "userAgentClientName");
        // Checks the chosen prefix, not the raw argument, so with the 8 bit clear a null prefix
        // fails here under the name authCookiePrefix.
        Intrinsics.checkNotNullParameter(prefix, "authCookiePrefix");
        this.baseUrl = baseUrl;
        this.appScheme = appScheme;
        this.userAgentClientName = userAgentClientName;
        this.authCookiePrefix = prefix;
    }

    /**
     * Value equality: two instances are equal exactly when all four strings are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ESPWebAppConfiguration)) {
            return false;
        }
        ESPWebAppConfiguration eSPWebAppConfiguration = (ESPWebAppConfiguration) other;
        if (!Intrinsics.areEqual(this.baseUrl, eSPWebAppConfiguration.baseUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appScheme, eSPWebAppConfiguration.appScheme)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userAgentClientName, eSPWebAppConfiguration.userAgentClientName)) {
            return false;
        }
        return Intrinsics.areEqual(this.authCookiePrefix, eSPWebAppConfiguration.authCookiePrefix);
    }

    @Override
    public int hashCode() {
        // Folds the four fields in declaration order with multiplier 31; no null guard is needed
        // because the constructor rejects nulls.
        return (((((this.baseUrl.hashCode() * 31) + this.appScheme.hashCode()) * 31) + this.userAgentClientName.hashCode()) * 31) + this.authCookiePrefix.hashCode();
    }

    @Override
    public String toString() {
        return "ESPWebAppConfiguration(baseUrl=" + this.baseUrl + ", appScheme=" + this.appScheme + ", userAgentClientName=" + this.userAgentClientName + ", authCookiePrefix=" + this.authCookiePrefix + ')';
    }
}
