package frame.base.util;

import j.n.a.j.a;

// Project twin of the framework's activity stack j.n.a.j.a (same list).
public class ActivityStack extends a {
    private static final ActivityStack INSTANCE = new ActivityStack();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void finishAll() {
        g();
    }
}
