// Stand-in for the kongzue BaseFramework library's Preferences: SharedPreferences by file name.
package com.kongzue.baseframework.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private static final Preferences INSTANCE = new Preferences();

    public static Preferences getInstance() {
        return INSTANCE;
    }

    /** "" when absent. */
    public String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, "");
    }

    public void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    /** Clears the whole file. */
    public void clear(Context context, String file) {
        prefs(context, file).edit().clear().apply();
    }

    /** 0 when absent. */
    public int getInt(Context context, String file, String key) {
        return prefs(context, file).getInt(key, 0);
    }

    public void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}
