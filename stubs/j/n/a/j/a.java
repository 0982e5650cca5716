// Stand-in for the kongzue BaseFramework activity stack (obfuscated): a weak list of live screens.
package j.n.a.j;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// Stand-in for the kongzue BaseFramework library's activity stack: e() instance, i(activity) adds
// a live screen, g() finishes all. One static list, shared by the project twins (AppManager,
// ActivityStack); weak references, so finished screens are not held.
public class a {
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();
    private static final a INSTANCE = new a();

    public static a e() {
        return INSTANCE;
    }

    public void i(Activity activity) {
        ACTIVITIES.add(new WeakReference<>(activity));
    }

    public void g() {
        for (WeakReference<Activity> ref : ACTIVITIES) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        ACTIVITIES.clear();
    }
}
