// Stand-in for MobSDK (share SDK base). No SDK init here: the context is the running Application
// and the app key is the manifest meta-data "Mob-AppKey" (null when absent).
package com.mob;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MobSDK {
    public static Context getContext() {
        try {
            // ActivityThread is hidden API, so it is reached by reflection.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static String getAppkey() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("Mob-AppKey");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
