package core.base.util;

import j.n.a.j.p_2;

// Project twin of the framework's preferences helper p_2 under the name these callers use.
public class PrefsUtil extends p_2 {
    private static final PrefsUtil INSTANCE = new PrefsUtil();

    public static PrefsUtil getInstance() {
        return INSTANCE;
    }
}
