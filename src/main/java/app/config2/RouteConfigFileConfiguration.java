/*
 * Immutable value naming the event-route and UI-route configuration files and holding two fetching
 * URLs, with equals, hashCode and toString over all four fields. The file names are required
 * non-null, while the URL fields may be null, and equals and hashCode treat null as a value of its
 * own.
 */
package app.config2;

import kotlin.jvm.internal.Intrinsics;

public final class RouteConfigFileConfiguration {

    public final String eventRouteConfigFileName;
    public final String uiRouteConfigFileName;

    public final String eventRouteConfigFetchingUrl;
    public final String uiRouteConfigFetchingUrl;

    /**
     * Only the two file names are null-checked.
     */
    public RouteConfigFileConfiguration(String eventRouteConfigFileName, String uiRouteConfigFileName, String eventRouteConfigFetchingUrl, String uiRouteConfigFetchingUrl) {
        Intrinsics.checkNotNullParameter(eventRouteConfigFileName, "eventRouteConfigFileName");
        Intrinsics.checkNotNullParameter(uiRouteConfigFileName, "uiRouteConfigFileName");
        this.eventRouteConfigFileName = eventRouteConfigFileName;
        this.uiRouteConfigFileName = uiRouteConfigFileName;
        // Fetching URLs always start out unset
        this.eventRouteConfigFetchingUrl = null;
        this.uiRouteConfigFetchingUrl = null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RouteConfigFileConfiguration)) {
            return false;
        }
        RouteConfigFileConfiguration routeConfigFileConfiguration = (RouteConfigFileConfiguration) other;
        if (!Intrinsics.areEqual(this.eventRouteConfigFileName, routeConfigFileConfiguration.eventRouteConfigFileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uiRouteConfigFileName, routeConfigFileConfiguration.uiRouteConfigFileName)) {
            return false;
        }
        // Intrinsics.areEqual is null-safe, so two null URLs compare equal, while a null URL never
        // equals a set one.
        if (!Intrinsics.areEqual(this.eventRouteConfigFetchingUrl, routeConfigFileConfiguration.eventRouteConfigFetchingUrl)) {
            return false;
        }
        return Intrinsics.areEqual(this.uiRouteConfigFetchingUrl, routeConfigFileConfiguration.uiRouteConfigFetchingUrl);
    }

    @Override
    public int hashCode() {
        // Same 31-multiplier fold as the other value classes, with a null URL contributing 0; for
        // example, with both URLs null the result is (hash(event) * 31 + hash(ui)) * 961.
        int result = ((this.eventRouteConfigFileName.hashCode() * 31) + this.uiRouteConfigFileName.hashCode()) * 31;
        String str = this.eventRouteConfigFetchingUrl;
        // Stays 0 unless the UI URL is non-null.
        int i = 0;
        int hashCode = (result + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.uiRouteConfigFetchingUrl;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "RouteConfigFileConfiguration(eventRouteConfigFileName=" + this.eventRouteConfigFileName + ", uiRouteConfigFileName=" + this.uiRouteConfigFileName + ", eventRouteConfigFetchingUrl=" + this.eventRouteConfigFetchingUrl + ", uiRouteConfigFetchingUrl=" + this.uiRouteConfigFetchingUrl + ')';
    }
}
