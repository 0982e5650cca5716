package app.common;

import android.content.Context;

import j.n.a.j.p_2;

// Project twin of the framework's preferences helper p_2 under plain names (getInt/putInt inherited).
public class PrefUtil extends p_2 {
    private static final PrefUtil INSTANCE = new PrefUtil();

    public static PrefUtil getInstance() {
        return INSTANCE;
    }

    public String getString(Context context, String file, String key) {
        return e(context, file, key);
    }

    public void putString(Context context, String file, String key, String value) {
        i(context, file, key, value);
    }
}
