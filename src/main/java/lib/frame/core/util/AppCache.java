package lib.frame.core.util;

import android.content.Context;

import j.n.a.j.p_2;

// Project twin of the framework's preferences helper p_2: clear(ctx, file) empties a file.
public class AppCache extends p_2 {
    private static final AppCache INSTANCE = new AppCache();

    public static AppCache getInstance() {
        return INSTANCE;
    }

    public void clear(Context context, String file) {
        a(context, file);
    }
}
