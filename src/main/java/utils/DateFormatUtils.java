/*
 * Formats an epoch-millisecond time in the default locale and time zone, with a shorter pattern
 * for grid cards.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text of the task and sub-task rows: the list row shows day, month, year and time, the
 * narrower grid card day, month and year.
 */
public final class DateFormatUtils {
    private DateFormatUtils() {
    }

    public static String formatDate(long timeMillis, boolean grid) {
        // hh with a gives 12-hour time, such as 03:05 PM.
        String pattern = grid ? "dd MMM, yyyy" : "dd MMM, yyyy hh:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
