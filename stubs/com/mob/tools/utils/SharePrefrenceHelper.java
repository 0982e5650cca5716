// Stand-in for MobSDK's SharePrefrenceHelper: a SharedPreferences file per name and version.
package com.mob.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefrenceHelper {
    private final Context context;
    private SharedPreferences prefs;

    public SharePrefrenceHelper(Context context) {
        this.context = context;
    }

    public void open(String name, int version) {
        prefs = context.getSharedPreferences(name + "_" + version, Context.MODE_PRIVATE);
    }

    /** "" when absent. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
