/*
 * Immutable pair of a host app id and a shop id, both non-null, with value-based equality, hashing
 * and a readable string form.
 */
package app.config;

import kotlin.jvm.internal.Intrinsics;

public final
class ShopConfig {
    public final String hostAppId;
    public final String shopId;

    public
    ShopConfig(final String hostAppId, final String shopId) {
        // Either null argument throws before assignment, so no partly built instance is left.
        Intrinsics.checkNotNullParameter(hostAppId, "hostAppId");
        Intrinsics.checkNotNullParameter(shopId, "shopId");

        this.hostAppId = hostAppId;
        this.shopId = shopId;
    }

    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof ShopConfig)) return false;
        ShopConfig that = (ShopConfig) other;
        if (!Intrinsics.areEqual(hostAppId, that.hostAppId)) return false;
        if (!Intrinsics.areEqual(shopId, that.shopId)) return false;
        return true;
    }

    public
    int hashCode() {
        int result;
        result = hostAppId.hashCode();
        // Same 31-multiplier scheme as AuthInfo: hostAppId hashing to 3 and shopId to 4 give
        // 3*31+4 = 97.
        result = result * 31 + shopId.hashCode();
        return result;
    }

    public
    String toString() {
        StringBuilder builder;
        // Output has the form ShopConfig(hostAppId=..., shopId=...).
        builder = new StringBuilder("ShopConfig(hostAppId=");
        builder.append(hostAppId);
        builder.append(", shopId=");
        builder.append(shopId);
        builder.append(')');
        return builder.toString();
    }
}
