package lib.frame.core.util;

import j.n.a.j.p_2;

// Project twin of the framework's preferences helper p_2 under the name these callers use.
public class AppCache extends p_2 {
    private static final AppCache INSTANCE = new AppCache();

    public static AppCache getInstance() {
        return INSTANCE;
    }
}
