/*
 * NestedScrollView for XML layouts, so it keeps nested scrolling, whose setVisibility forwards
 * only values that differ from the current one.
 */
package com.ixvonor.moviecard.view.systemView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MyScrollView extends NestedScrollView {


    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When the old and new values are equal, the super call is skipped entirely.
     */
    @Override
    public void setVisibility(int visibility) {
        int currentVisibility = getVisibility();
        if(visibility != currentVisibility){
            super.setVisibility(visibility);
        }
    }
}
