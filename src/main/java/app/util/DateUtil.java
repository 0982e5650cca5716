/*
 * Converts a date string in the given SimpleDateFormat pattern to epoch milliseconds, using the
 * default locale, and returns 0 when the text does not match the pattern.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {
    public static long parseToMillis(String dateStr, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        long res = 0;
        try {
            res = simpleDateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }
}
