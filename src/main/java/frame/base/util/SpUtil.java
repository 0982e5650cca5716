package frame.base.util;

import android.content.Context;

import j.n.a.j.p_2;

// Project twin of the framework's preferences helper p_2 under plain names.
public class SpUtil extends p_2 {
    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    public String getString(Context context, String file, String key) {
        return e(context, file, key);
    }

    public void clear(Context context, String file) {
        a(context, file);
    }
}
