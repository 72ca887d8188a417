package app.util;

/**
 * Turns a timestamp into the age label shown on a story, e.g. "5m", "3h", "2d".
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String formatTimestamp(long time) {
        long seconds = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        if (seconds < 60) return seconds + "s";
        if (seconds < 3600) return (seconds / 60) + "m";
        if (seconds < 86400) return (seconds / 3600) + "h";
        return (seconds / 86400) + "d";
    }
}
