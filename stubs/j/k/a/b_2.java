// Stand-in for the obfuscated static default bodies of c_2's title (b) and right (a) clicks,
// which the screens call from their overrides. Both are empty.
package j.k.a;

import com.hjq.bar.TitleBar;

public final class b_2 {

    private b_2() {
    }

    public static void a(c_2 listener, TitleBar titleBar) {
    }

    public static void b(c_2 listener, TitleBar titleBar) {
    }
}
