/*
 * Edit text field for use in XML layouts (both inflation constructors are provided) that passes a
 * visibility change on to the framework only when the new value differs from the current one.
 */
package com.ixvonor.moviecard.view.systemView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {


    public MyEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);

    }

    public MyEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public final void initAttrs(AttributeSet attrs) {

    }

    /**
     * Setting the visibility it already has, for example VISIBLE on a field that is already
     * visible, returns without calling super.
     */
    @Override
    public void setVisibility(int visibility) {
        int currentVisibility = getVisibility();
        if(visibility != currentVisibility){
            super.setVisibility(visibility);
        }
    }
}
