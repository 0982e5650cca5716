// Stand-in for the kongzue BaseFramework swipe-back helper (obfuscated): no swipe-back here, no-ops.
package j.n.a.j.s.a;

import android.app.Activity;
import android.view.View;

// Stand-in for the kongzue BaseFramework library's swipe-back helper (SwipeBackPreferenceActivity):
// no swipe-back here, so a(id) finds nothing and c()/d() do nothing.
public class a {
    public a(Activity activity) {
    }

    public View a(int id) {
        return null;
    }

    public void c() {
    }

    public void d() {
    }
}
