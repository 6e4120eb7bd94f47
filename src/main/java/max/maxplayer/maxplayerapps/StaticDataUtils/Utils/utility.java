package max.maxplayer.maxplayerapps.StaticDataUtils.Utils;

import java.util.Locale;

/**
 * Formats sizes and times for the lists, the dialogs and the player.
 */
public class utility {

    /**
     * Bytes in the largest unit that keeps the number at 1 or more: 1536 gives "1.5 KiB", or
     * "1.5 kB" with si (units of 1000).
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // How many whole units fit: 1536 gives 1, 3 000 000 gives 2.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // Only SI uses the lowercase k; binary prefixes get "i", as in MiB.
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    /**
     * Milliseconds as h:mm:ss, or m:ss under an hour.
     */
    public static String stringForTime(long millis) {
        // Truncated to whole seconds: 59 999 ms shows 0:59.
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
