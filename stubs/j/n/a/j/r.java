// Stand-in for the kongzue BaseFramework status-bar tint helper (obfuscated).
package j.n.a.j;

import android.app.Activity;

// Stand-in for the kongzue BaseFramework library's status-bar tint helper (used by StatusBarUtil
// on KitKat): a(true) enables tinting, b(colorRes) paints the status bar with that colour.
public class r {
    private final Activity activity;
    private boolean enabled;

    public r(Activity activity) {
        this.activity = activity;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public void b(int colorRes) {
        if (enabled) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes, null));
        }
    }
}
