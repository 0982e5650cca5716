// Stand-in for the kongzue BaseFramework library's SystemBarTintManager (used by StatusBarUtil on
// KitKat): once tinting is enabled, paints the status bar with a colour resource.
package com.kongzue.baseframework.util;

import android.app.Activity;

public class SystemBarTintManager {
    private final Activity activity;
    private boolean enabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        if (enabled) {
            // The library's manager tints a view it places behind a translucent status bar, not
            // the window's status-bar colour.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes, null));
        }
    }
}
