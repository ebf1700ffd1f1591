/*
 * Pairs a URL-pattern match with the detail that applies when it matches, which is either a
 * preferred target parameter or a redirect. Both parts are required, and they are compared, hashed
 * and printed together, so the class works as a plain value inside lists such as a rule's
 * privileges.
 */
package app.navigation;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationPrivilege {

    public final NavigationPrivilegeMatch match;
    public final NavigationPrivilegeDetail detail;

    public NavigationPrivilege(NavigationPrivilegeMatch match, NavigationPrivilegeDetail detail) {
        Intrinsics.checkNotNullParameter(match, "match");
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.match = match;
        this.detail = detail;
    }

    public boolean equals(Object obj) {
        if(this != obj) {
            if(!(obj instanceof NavigationPrivilege)) {
                return false;
            }
            if(!Intrinsics.areEqual(this.match, ((NavigationPrivilege)obj).match) || !Intrinsics.areEqual(this.detail, ((NavigationPrivilege)obj).detail)) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // Uses the same order as equals: the match hash is multiplied by 31 before the detail hash
        // is added.
        return this.detail.hashCode() + this.match.hashCode() * 31;
    }

    public String toString() {
        return new StringBuilder("NavigationPrivilege(match=").append(this.match).append(", detail=").append(this.detail).append(')').toString();
    }

}
