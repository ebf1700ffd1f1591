/*
 * Wraps one required URL pattern string as a value. Two matches are equal exactly when their
 * pattern strings are equal, and the hash and printed form come straight from that string.
 */
package app.navigation;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationPrivilegeMatch {

    public final String urlPattern;

    public NavigationPrivilegeMatch(String urlPattern) {
        Intrinsics.checkNotNullParameter(urlPattern, "urlPattern");
        this.urlPattern = urlPattern;
    }

    public boolean equals(Object obj) {
        if(this != obj) {
            return obj instanceof NavigationPrivilegeMatch && Intrinsics.areEqual(this.urlPattern,
                ((NavigationPrivilegeMatch)obj).urlPattern);
        }

        return true;
    }

    public int hashCode() {
        return this.urlPattern.hashCode();
    }

    public String toString() {
        return new StringBuilder("NavigationPrivilegeMatch(urlPattern=").append(this.urlPattern).append(')').toString();
    }

}
