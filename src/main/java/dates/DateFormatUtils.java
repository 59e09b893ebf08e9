package dates;

import java.util.Locale;

/**
 * Zero-padded parts of a date, e.g. month 3 as "03".
 */
public final class DateFormatUtils {

    public static String formatMonth(int month) {
        return String.format(Locale.US, "%02d", month);
    }

    public static String formatDay(int day) {
        return String.format(Locale.US, "%02d", day);
    }
}
