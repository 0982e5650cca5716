/*
 * Two ROM checks. MIUI is detected by a non-empty system property read through reflection, and
 * Flyme by a case-insensitive match in Build.DISPLAY.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells MIUI and Flyme apart, whose status bars need their own dark-icon calls.
 */
public class RomUtil {

    public static boolean isMiui() {
        // Any non-empty version name counts as MIUI. A failed reflective read yields "", so the
        // answer is then false.
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** Reads a system property through the hidden android.os.SystemProperties; "" when unavailable. */
    private static String getProp(String key) {
        // get is static, so invoke receives null as its receiver. The "" passed after the key is
        // the value returned when the property is not set.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
