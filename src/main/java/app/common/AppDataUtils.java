package app.common;

/**
 * Shared pieces of the data classes' toString and hashCode.
 */
public final class AppDataUtils {
    private AppDataUtils() {
    }

    /**
     * A builder that starts with the given text, e.g. "URLEvent(rawUrl=".
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * One step of a field-wise hash: (hash + the string's hash) * multiplier.
     */
    public static int hashCombine(String value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
