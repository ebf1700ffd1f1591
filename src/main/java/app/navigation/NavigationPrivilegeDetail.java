/*
 * Models what a privilege grants as one of two variants: Preference, which carries a target
 * parameter, and Redirect, which carries a redirect path pattern. Each variant rejects a null
 * payload. Each variant's equals accepts only its own variant, so a Preference never equals a
 * Redirect. The base class holds no state.
 */
package app.navigation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class NavigationPrivilegeDetail {

    /**
     * The argument is never read; both variants pass null.
     */
    public NavigationPrivilegeDetail(DefaultConstructorMarker defaultConstructorMarker) {
    }

    public static final class Preference extends NavigationPrivilegeDetail {

        public final NavigationTargetParameter targetParameter;

        public Preference(NavigationTargetParameter targetParameter) {
            super(null);
            Intrinsics.checkNotNullParameter(targetParameter, "targetParameter");
            this.targetParameter = targetParameter;
        }

        public boolean equals(Object obj) {
            if(this != obj) {
                if(!(obj instanceof Preference)) {
                    return false;
                }
                if(!Intrinsics.areEqual(this.targetParameter, ((Preference)obj).targetParameter)) {
                    return false;
                }
            }

            return true;
        }

        public int hashCode() {
            // The hash comes from the payload alone and leaves out the variant type, but equals
            // still tells the variants apart.
            return this.targetParameter.hashCode();
        }

        public String toString() {
            return new StringBuilder("Preference(targetParameter=").append(this.targetParameter).append(')').toString();
        }

    }

    public static final class Redirect extends NavigationPrivilegeDetail {

        public final NavigationPrivilegeRedirect redirect;

        public Redirect(NavigationPrivilegeRedirect redirect) {
            super(null);
            Intrinsics.checkNotNullParameter(redirect, "redirect");
            this.redirect = redirect;
        }

        public boolean equals(Object obj) {
            if(this != obj) {
                if(!(obj instanceof Redirect)) {
                    return false;
                }
                if(!Intrinsics.areEqual(this.redirect, ((Redirect)obj).redirect)) {
                    return false;
                }
            }

            return true;
        }

        public int hashCode() {
            // As with Preference, only the payload is hashed.
            return this.redirect.hashCode();
        }

        public String toString() {
            return new StringBuilder("Redirect(redirect=").append(this.redirect).append(')').toString();
        }

    }

}
