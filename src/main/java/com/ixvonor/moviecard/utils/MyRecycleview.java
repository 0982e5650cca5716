/*
 * Linear layout manager whose vertical scrolling can be turned off at runtime through a public
 * flag.
 */
package com.ixvonor.moviecard.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MyRecycleview extends LinearLayoutManager {

    public MyRecycleview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public boolean scrollEnabled = true;

    /**
     * Returns false whenever scrollEnabled is false; when it is true the parent decides, so a
     * horizontal orientation still reports false.
     */
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
