/*
 * Immutable value holder for app-wide settings: a base URL, a web app scheme, a user-agent client
 * name, a code type for scanning and two optional service ids. Construction rejects null for the
 * first four fields. Equals, hashCode and toString each read all six fields, so two configs with
 * the same values compare equal, hash alike and print alike.
 */
package app.config;

import kotlin.jvm.internal.Intrinsics;

public final
class AppConfig {
    public final String baseUrl;
    public final String webAppBaseScheme;
    public final String userAgentClientName;
    public final ScanningCodeType scanningCodeType;
    public final String scannerServiceId;
    public final String printerServiceId;

    public
    AppConfig(
        final String baseUrl,
        final String webAppBaseScheme,
        final String userAgentClientName,
        final ScanningCodeType scanningCodeType,
        final String scannerServiceId,
        final String printerServiceId
    ) {
        // Each check throws before any field is assigned; scannerServiceId and printerServiceId
        // are not checked and may be null.
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(webAppBaseScheme, "webAppBaseScheme");
        Intrinsics.checkNotNullParameter(userAgentClientName, "userAgentClientName");
        Intrinsics.checkNotNullParameter(scanningCodeType, "scanningCodeType");

        this.baseUrl = baseUrl;
        this.webAppBaseScheme = webAppBaseScheme;
        this.userAgentClientName = userAgentClientName;
        this.scanningCodeType = scanningCodeType;
        this.scannerServiceId = scannerServiceId;
        this.printerServiceId = printerServiceId;
    }

    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof AppConfig)) return false;
        AppConfig that = (AppConfig) other;
        // areEqual treats two nulls as equal and otherwise calls equals on the first value, which
        // lets the nullable ids go through the same test.
        if (!Intrinsics.areEqual(baseUrl, that.baseUrl)) return false;
        if (!Intrinsics.areEqual(webAppBaseScheme, that.webAppBaseScheme)) return false;
        if (!Intrinsics.areEqual(userAgentClientName, that.userAgentClientName)) return false;
        // Enum constants are singletons, so a reference comparison is enough here.
        if (scanningCodeType != that.scanningCodeType) return false;
        if (!Intrinsics.areEqual(scannerServiceId, that.scannerServiceId)) return false;
        if (!Intrinsics.areEqual(printerServiceId, that.printerServiceId)) return false;
        return true;
    }

    public
    int hashCode() {
        int result;
        // With field hashes h1 to h6 this builds ((((h1*31+h2)*31+h3)*31+h4)*31+h5)*31+h6 in
        // wrapping int arithmetic; the enum contributes its identity hash, so the total can differ
        // between runs.
        result = baseUrl.hashCode() * 31;
        result = (webAppBaseScheme.hashCode() + result) * 31;
        result = (userAgentClientName.hashCode() + result) * 31;
        result = (scanningCodeType.hashCode() + result) * 31;
        // A null id counts as 0, so a config with neither service id still hashes without failing.
        result = (result + (scannerServiceId == null ? 0 : scannerServiceId.hashCode())) * 31;
        result = result + (printerServiceId != null ? printerServiceId.hashCode() : 0);
        return result;
    }

    public
    String toString() {
        StringBuilder builder;
        builder = new StringBuilder("AppConfig(baseUrl=");
        builder.append(baseUrl);
        builder.append(", webAppBaseScheme=");
        builder.append(webAppBaseScheme);
        builder.append(", userAgentClientName=");
        builder.append(userAgentClientName);
        builder.append(", scanningCodeType=");
        builder.append(scanningCodeType);
        builder.append(", scannerServiceId=");
        builder.append((Object)scannerServiceId);
        builder.append(", printerServiceId=");
        builder.append((Object)printerServiceId);
        builder.append(')');
        return builder.toString();
    }
}
