/*
 * Puts a pair only when the map is non-null and the key non-empty, and reports whether it did; the
 * value is stored as given, even if empty.
 */
package app.util;

import java.util.Map;

public class MapUtil {

    public static boolean putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (map != null && !StringUtil.isEmptyString(key)) {
            map.put(key, value);
            return true;
        }
        return false;
    }
}
