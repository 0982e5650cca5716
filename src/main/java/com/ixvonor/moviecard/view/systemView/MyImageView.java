/*
 * Image view for XML layouts whose only change to the base widget is that a visibility update
 * reaches the framework only when it changes the current value.
 */
package com.ixvonor.moviecard.view.systemView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {


    public MyImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public MyImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A repeated call, such as GONE on a view that is already gone, stops here and never reaches
     * super.setVisibility.
     */
    @Override
    public void setVisibility(int visibility) {
        int currentVisibility = getVisibility();
        if(visibility != currentVisibility){
            super.setVisibility(visibility);
        }
    }
}
