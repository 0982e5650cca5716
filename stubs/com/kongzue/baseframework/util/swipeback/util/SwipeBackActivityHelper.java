// Stand-in for the kongzue BaseFramework library's swipe-back helper: no swipe-back here, so
// findViewById finds nothing and the lifecycle calls do nothing.
package com.kongzue.baseframework.util.swipeback.util;

import android.app.Activity;
import android.view.View;

public class SwipeBackActivityHelper {
    public SwipeBackActivityHelper(Activity activity) {
    }

    public View findViewById(int id) {
        // The library's helper looks the id up in the swipe-back layout it adds to the screen.
        return null;
    }

    public void onActivityCreate() {
    }

    public void onPostCreate() {
    }
}
