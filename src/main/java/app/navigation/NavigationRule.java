/*
 * Holds a fully resolved navigation rule: a path, the privileges attached to it, a complete target
 * parameter and a merge strategy. RawNavigationRule.build produces it after filling in defaults,
 * so unlike the raw form none of its fields may be null. Equality compares all four fields, and
 * the strategy is compared by reference as an enum constant.
 */
package app.navigation;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationRule {

    public final String path;
    public final List<NavigationPrivilege> privileges;
    public final NavigationTargetParameter targetParameter;
    public final MergeStrategy mergeStrategy;

    public NavigationRule(String path, List<NavigationPrivilege> privileges,
                          NavigationTargetParameter targetParameter, MergeStrategy mergeStrategy) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(privileges, "privileges");
        Intrinsics.checkNotNullParameter(targetParameter, "targetParameter");
        // A merge strategy is required here; in the raw form, a missing strategy is replaced by
        // APP_PREFERRED.
        Intrinsics.checkNotNullParameter(mergeStrategy, "mergeStrategy");

        this.path = path;
        // The list is stored as given, not copied, so later changes made through the caller's
        // reference show up in this rule and in its hash.
        this.privileges = privileges;
        this.targetParameter = targetParameter;
        this.mergeStrategy = mergeStrategy;
    }

    public boolean equals(Object obj) {
        if(this != obj) {
            if(!(obj instanceof NavigationRule)) {
                return false;
            }
            if(!Intrinsics.areEqual(this.path, ((NavigationRule)obj).path) || !Intrinsics.areEqual(this.privileges, ((NavigationRule)obj).privileges) ||
                !Intrinsics.areEqual(this.targetParameter, ((NavigationRule)obj).targetParameter) || this.mergeStrategy != ((NavigationRule)obj).mergeStrategy) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        int result = this.path.hashCode();
        result = this.privileges.hashCode() + result * 31;
        result = this.targetParameter.hashCode() + result * 31;
        return this.mergeStrategy.hashCode() + result * 31;
    }

    public String toString() {
        return new StringBuilder("NavigationRule(path=").append(this.path).append(", privileges=")
            .append(this.privileges).append(", targetParameter=").append(this.targetParameter)
            .append(", mergeStrategy=").append(this.mergeStrategy).append(')').toString();
    }

}
