package lib.frame.core.util;

import android.content.Context;

import j.n.a.j.a;

// Project twin of the framework's activity stack j.n.a.j.a (same list): init keeps the
// application context, finishAll finishes every live screen.
public class AppManager extends a {
    private static final AppManager INSTANCE = new AppManager();
    public Context appContext;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void finishAll() {
        g();
    }
}
