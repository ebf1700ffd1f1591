/*
 * Immutable style holder for the refresh indicator color. Equality compares that int, and the int
 * itself is the hash code.
 */
package app.webview.settings;

public final class WebViewStyle {
    public final int refreshViewColor;

    public WebViewStyle(int refreshViewColor) {
        this.refreshViewColor = refreshViewColor;
    }
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebViewStyle)) {
            return false;
        }
        if (refreshViewColor != ((WebViewStyle) obj).refreshViewColor) {
            return false;
        }
        return true;
    }
    public int hashCode() {
        // Example: the color 0xFF000000 hashes to -16777216.
        return refreshViewColor;
    }
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EleWebViewStyle(refreshViewColor=");
        sb.append(refreshViewColor);
        sb.append(')');
        return sb.toString();
    }
    }
