/*
 * Subclass that adds no behaviour. Both constructors forward to ViewPager, and the two-argument
 * one is the one used for XML inflation with attributes.
 */
package com.ixvonor.moviecard.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Plain ViewPager for the photo and video pages of the movie details screen.
 */
public class CustomViewpager extends ViewPager {

    public CustomViewpager(Context context) {
        super(context);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
