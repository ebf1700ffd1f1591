/*
 * Value pairing a URL pattern with the routing scope its events are dispatched in. Both fields
 * must be non-null and take part in equality, hashing and toString.
 */
package app.url.event;

import app.common.AppDataUtils;
import app.router.scope.RoutingScope;

import kotlin.jvm.internal.Intrinsics;

public final class URLEventRule {
    public final String urlPattern;
    public final RoutingScope dispatchingScope;

    public URLEventRule(String urlPattern, RoutingScope dispatchingScope) {
        // A null pattern or scope throws at construction.
        Intrinsics.checkNotNullParameter(urlPattern, "urlPattern");
        Intrinsics.checkNotNullParameter(dispatchingScope, "dispatchingScope");
        this.urlPattern = urlPattern;
        this.dispatchingScope = dispatchingScope;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof URLEventRule)) {
            return false;
        }
        URLEventRule other = (URLEventRule) o;
        if (!Intrinsics.areEqual(this.urlPattern, other.urlPattern)) {
            return false;
        }
        return Intrinsics.areEqual(this.dispatchingScope, other.dispatchingScope);
    }

    @Override
    public int hashCode() {
        // Pattern hash times 31 plus scope hash; for example, pattern hash 2 and scope hash 5 give
        // 67.
        return this.dispatchingScope.hashCode() + (this.urlPattern.hashCode() * 31);
    }

    @Override
    public String toString() {
        return AppDataUtils.newBuilder("URLEventRule(urlPattern=").append(this.urlPattern).append(", dispatchingScope=")
                .append(this.dispatchingScope).append(')').toString();
    }
}
