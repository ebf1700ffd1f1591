/*
 * Immutable pair of a user token and an account id, both required to be non-null at construction,
 * with equality, hashing and string form all based on the two values.
 */
package app.config;

import kotlin.jvm.internal.Intrinsics;

public final
class AuthInfo {
    public final String userToken;
    public final String accountId;

    public
    AuthInfo(final String userToken, final String accountId) {
        // A null in either argument throws here, so both fields are never null once the object
        // exists.
        Intrinsics.checkNotNullParameter(userToken, "userToken");
        Intrinsics.checkNotNullParameter(accountId, "accountId");

        this.userToken = userToken;
        this.accountId = accountId;
    }

    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof AuthInfo)) return false;
        AuthInfo that = (AuthInfo) other;
        if (!Intrinsics.areEqual(userToken, that.userToken)) return false;
        if (!Intrinsics.areEqual(accountId, that.accountId)) return false;
        return true;
    }

    public
    int hashCode() {
        int result;
        result = userToken.hashCode();
        // The result is userToken's hash times 31 plus accountId's hash; for hashes 2 and 5 that
        // gives 67.
        result = result * 31 + accountId.hashCode();
        return result;
    }

    public
    String toString() {
        StringBuilder builder;
        // Produces AuthInfo(userToken=..., accountId=...) with both values unquoted.
        builder = new StringBuilder("AuthInfo(userToken=");
        builder.append(userToken);
        builder.append(", accountId=");
        builder.append(accountId);
        builder.append(')');
        return builder.toString();
    }
}
