// Stand-in for the kongzue BaseFramework library's AppManager: a weak list of the live screens.
package com.kongzue.baseframework.util;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppManager {
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();
    private static final AppManager INSTANCE = new AppManager();
    /** The application context, kept by init. */
    public Context appContext;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Adds a live screen (weakly held, so a finished screen is not kept). */
    public void pushActivity(Activity activity) {
        ACTIVITIES.add(new WeakReference<>(activity));
    }

    /** Finishes every live screen. */
    public void killAllActivity() {
        for (WeakReference<Activity> ref : ACTIVITIES) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        ACTIVITIES.clear();
    }
}
