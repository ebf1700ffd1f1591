/*
 * Wraps one required path pattern string for a redirect as a value. Equality, the hash and the
 * printed form all come from that string alone, so redirects with equal patterns are
 * interchangeable.
 */
package app.navigation;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationPrivilegeRedirect {

  public final String pathPattern;

  public NavigationPrivilegeRedirect(String pathPattern) {
      Intrinsics.checkNotNullParameter(pathPattern, "pathPattern");
      this.pathPattern = pathPattern;
  }

  public boolean equals(Object obj) {
      if(this != obj) {
          return obj instanceof NavigationPrivilegeRedirect && Intrinsics.areEqual(this.pathPattern,
              ((NavigationPrivilegeRedirect)obj).pathPattern);
      }

      return true;
  }

  public int hashCode() {
      return this.pathPattern.hashCode();
  }

  public String toString() {
      return new StringBuilder("NavigationPrivilegeRedirect(pathPattern=").append(this.pathPattern).append(')').toString();
  }

}
