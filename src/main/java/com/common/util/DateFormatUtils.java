package com.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting with SimpleDateFormat patterns.
 */
public class DateFormatUtils {

    /**
     * Formats the time in milliseconds with the pattern, e.g. "yyyy-MM-dd" gives "2015-09-01".
     */
    public static String format(String pattern, long time) {
        // Builds a new formatter per call because SimpleDateFormat is not thread-safe. Uses the
        // default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate(String pattern, long time) {
        return format(pattern, time);
    }

    /**
     * Re-formats a date string from one pattern to another, e.g. "2015-09-01 08:30:00" from
     * "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm" gives "09-01 08:30". A string that does not parse
     * is returned as it is.
     */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        try {
            // Parsing is lenient by default, so out-of-range fields roll over instead of failing.
            Date parsed = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date);
            return format(toPattern, parsed.getTime());
        } catch (ParseException e) {
            return date;
        }
    }
}
