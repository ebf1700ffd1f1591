/*
 * Immutable error record of url, code and description. Both strings must be non-null, and
 * equality, hashing and toString cover all three fields.
 */
package app.webview.client;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingError {
    public final int errorCode;
    public final String description;
    public final String url;

    /**
     * A null url or description fails the parameter check at construction, which is why
     * AppWebViewClient substitutes empty or "Unknown" text.
     */
    public LoadingError(String url, int errorCode, String description) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(description, "description");
        this.url = url;
        this.errorCode = errorCode;
        this.description = description;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadingError)) {
            return false;
        }
        if (!Intrinsics.areEqual(url, ((LoadingError) obj).url)) {
            return false;
        }
        if (errorCode != ((LoadingError) obj).errorCode) {
            return false;
        }
        if (!Intrinsics.areEqual(description, ((LoadingError) obj).description)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Example: url hash 1, code 404 and description hash 0 give (31+404)*31+0 = 13485.
        return (url.hashCode() * 31 + errorCode) * 31 + description.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EleWebViewLoadingError(url=");
        sb.append(url);
        sb.append(", errorCode=");
        sb.append(errorCode);
        sb.append(", description=");
        sb.append(description);
        sb.append(')');
        return sb.toString();
    }

    }
