package app.inapp.notification;

public final class NotificationLevelMapping {
    // Indexed by NotificationLevel ordinal; only ERROR maps to 1, every other level to 0.
    public static final int[] LEVEL_SWITCH_MAP;

    static {
        NotificationLevel.values();
        // The size must equal the number of NotificationLevel constants. A new level without a
        // larger table throws ArrayIndexOutOfBoundsException.
        int[] map = new int[3];
        map[2] = 1;
        LEVEL_SWITCH_MAP = map;
    }
}
