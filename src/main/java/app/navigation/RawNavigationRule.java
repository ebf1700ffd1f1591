/*
 * Holds a navigation rule as first read, with an unresolved target parameter and a possibly
 * missing merge strategy, and build turns it into a NavigationRule. build resolves the target
 * parameter through RawNavigationTargetParam.build and uses APP_PREFERRED when no strategy was
 * given. Unlike the other three fields, mergeStrategy may be null, and equals and hashCode allow
 * for that.
 */
package app.navigation;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * A raw representation, which hasn't been completely parsed yet.
 */
public final class RawNavigationRule {

    public final String path;
    public final List<NavigationPrivilege> privileges;
    public final RawNavigationTargetParam targetParam;
    public final MergeStrategy mergeStrategy;

    public RawNavigationRule(String path, List<NavigationPrivilege> privileges,
                             RawNavigationTargetParam targetParam, MergeStrategy mergeStrategy) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(privileges, "privileges");
        Intrinsics.checkNotNullParameter(targetParam, "targetParam");
        this.path = path;
        this.privileges = privileges;
        this.targetParam = targetParam;
        // This field is not null-checked: null means no strategy was given, and build resolves
        // that case.
        this.mergeStrategy = mergeStrategy;
    }

    public final NavigationRule build() {
        // Each call builds a new NavigationRule with a freshly resolved target parameter; the
        // privilege list is passed on as the same list object.
        return new NavigationRule(this.path, this.privileges, this.targetParam.build(),
            this.mergeStrategy != null? this.mergeStrategy: MergeStrategy.APP_PREFERRED);
    }

    public boolean equals(Object obj) {
        if(this != obj) {
            if(!(obj instanceof RawNavigationRule)) {
                return false;
            }
            if(!Intrinsics.areEqual(this.path, ((RawNavigationRule)obj).path) || !Intrinsics.areEqual(this.privileges,
                ((RawNavigationRule)obj).privileges) || !Intrinsics.areEqual(this.targetParam, ((RawNavigationRule)obj).targetParam) ||
                this.mergeStrategy != ((RawNavigationRule)obj).mergeStrategy) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        int result = this.path.hashCode();
        result = this.privileges.hashCode() + result * 31;
        result = this.targetParam.hashCode() + result * 31;
        MergeStrategy mergeStrategy = this.mergeStrategy;
        // A null strategy adds 0. A rule without a strategy therefore hashes and compares
        // differently from one with an explicit APP_PREFERRED, even though both build to equal
        // rules.
        return result * 31 + (mergeStrategy == null? 0: mergeStrategy.hashCode());
    }

    public String toString() {
        return new StringBuilder("RawNavigationRule(path=").append(this.path).append(", privileges=")
            .append(this.privileges).append(", targetParam=").append(this.targetParam)
            .append(", mergeStrategy=").append(this.mergeStrategy).append(')').toString();
    }

}
