package app.util;

/**
 * Gives the wall-clock time as epoch milliseconds in a decimal string.
 */
public class TimeUtil {

    /** Current time in milliseconds, as text. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
