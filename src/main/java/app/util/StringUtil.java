/*
 * Treats null, zero-length text and the literal "null" as empty; whitespace counts as content.
 */
package app.util;

public class StringUtil {

    public static boolean isEmptyString(String content) {
        if (content == null || content.length() == 0 || content.equals("null")) {
            return true;
        }
        return false;
    }


}
