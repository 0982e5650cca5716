/*
 * Reads the installed package's versionName through the PackageManager and turns a null name or
 * any lookup failure into an empty string.
 */
package common.util;

import android.content.Context;

public class AppUtil {

    /** versionName of this app, "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
