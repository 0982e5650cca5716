package core.base.util;

import android.content.Context;

import j.n.a.j.p_2;

// Project twin of the framework's preferences helper p_2 under plain names.
public class PrefsUtil extends p_2 {
    private static final PrefsUtil INSTANCE = new PrefsUtil();

    public static PrefsUtil getInstance() {
        return INSTANCE;
    }

    public String getString(Context context, String file, String key) {
        return e(context, file, key);
    }

    public void putString(Context context, String file, String key, String value) {
        i(context, file, key, value);
    }
}
