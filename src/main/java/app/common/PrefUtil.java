package app.common;

import j.n.a.j.p_2;

// Project twin of the framework's preferences helper p_2 under the name these callers use.
public class PrefUtil extends p_2 {
    private static final PrefUtil INSTANCE = new PrefUtil();

    public static PrefUtil getInstance() {
        return INSTANCE;
    }
}
