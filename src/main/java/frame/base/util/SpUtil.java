package frame.base.util;

import j.n.a.j.p_2;

// Project twin of the framework's preferences helper p_2 under the name these callers use.
public class SpUtil extends p_2 {
    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }
}
