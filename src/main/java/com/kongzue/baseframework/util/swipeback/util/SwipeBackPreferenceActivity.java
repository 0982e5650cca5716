/*
 * Adds swipe-back support to a preference screen. It creates a SwipeBackActivityHelper in onCreate
 * and calls it again in onPostCreate, which therefore must follow onCreate.
 */
package com.kongzue.baseframework.util.swipeback.util;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;


/**
 * 为了提供滑动返回效果而做的处理
 *
 */
public class SwipeBackPreferenceActivity extends PreferenceActivity {

    public SwipeBackActivityHelper swipeBackHelper;

    @Override
    public View findViewById(int id) {
        // A view not found in the activity's own hierarchy is looked up through the helper, once
        // the helper exists.
        View v = super.findViewById(id);
        if (v == null && swipeBackHelper != null)
            return swipeBackHelper.findViewById(id);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

}
