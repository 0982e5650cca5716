/*
 * Text view for XML layouts whose setVisibility ignores any request that matches the visibility it
 * already has.
 */
package com.ixvonor.moviecard.view.systemView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {


    public MyTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public MyTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The requested value is compared with getVisibility() first: VISIBLE requested while already
     * VISIBLE returns at once, while VISIBLE requested while GONE is passed to super.
     */
    @Override
    public void setVisibility(int visibility) {
        int currentVisibility = getVisibility();
        if(visibility != currentVisibility){
            super.setVisibility(visibility);
        }
    }
}
