package app.navigation;

import kotlin.jvm.internal.Intrinsics;

/**
 * Default settings of the UI configuration.
 *
 * @property homeUrl The home url.
 * @property searchUrl The search url.
 * @property loginUrl The login url.
 * @property shareFrom The share-from text.
 */
public final class UIConfigDefaultSettings {

    public final String homeUrl;

    public final String searchUrl;

    public final String loginUrl;

    public final String shareFrom;

    /**
     * Constructs a new instance of UIConfigDefaultSettings.
     *
     * @param homeUrl The home url.
     * @param searchUrl The search url.
     * @param loginUrl The login url.
     * @param shareFrom The share-from text.
     */
    public UIConfigDefaultSettings(
            String homeUrl,
            String searchUrl,
            String loginUrl,
            String shareFrom
    ) {
        // All four values are required to be non-null. An empty string is accepted.
        Intrinsics.checkNotNullParameter(homeUrl, "homeUrl");
        Intrinsics.checkNotNullParameter(searchUrl, "searchUrl");
        Intrinsics.checkNotNullParameter(loginUrl, "loginUrl");
        Intrinsics.checkNotNullParameter(shareFrom, "shareFrom");
        this.homeUrl = homeUrl;
        this.searchUrl = searchUrl;
        this.loginUrl = loginUrl;
        this.shareFrom = shareFrom;
    }

    /**
     * Every field is "". Any two instances built this way are equal and have the same hash.
     */
    public UIConfigDefaultSettings() {
        this("", "", "", "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof UIConfigDefaultSettings))
            return false;

        UIConfigDefaultSettings settings = (UIConfigDefaultSettings) o;
        // All four strings take part, in the same fields that hashCode combines.
        if (!Intrinsics.areEqual(homeUrl, settings.homeUrl))
            return false;
        if (!Intrinsics.areEqual(searchUrl, settings.searchUrl))
            return false;
        if (!Intrinsics.areEqual(loginUrl, settings.loginUrl))
            return false;
        if (!Intrinsics.areEqual(shareFrom, settings.shareFrom))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Fields combine in declaration order with multiplier 31. Swapping two url values changes
        // the hash.
        int hash = homeUrl.hashCode();
        hash = 31 * hash + searchUrl.hashCode();
        hash = 31 * hash + loginUrl.hashCode();
        hash = 31 * hash + shareFrom.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "UIConfigDefaultSettings("
                + "homeUrl=" + homeUrl
                + ", searchUrl=" + searchUrl
                + ", loginUrl=" + loginUrl
                + ", shareFrom=" + shareFrom
                + ')';
    }
}
