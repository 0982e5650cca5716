// Stand-in for the zhy TagFlowLayout: a FlowLayout filled with one view per item of a TagAdapter
// (j.z.a.a.b_2); a tap on a tag goes to the tag click listener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import j.z.a.a.b_2;

public class TagFlowLayout extends FlowLayout {

    /** Tag click (obfuscated OnTagClickListener). */
    public interface c_2 {
        boolean a(View view, int position, FlowLayout parent);
    }

    private c_2 tagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces all tags with the adapter's. */
    public <T> void setAdapter(b_2<T> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.d(this, i, adapter.getItem(i));
            tag.setOnClickListener(v -> {
                if (tagClickListener != null) tagClickListener.a(v, position, this);
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(c_2 listener) {
        tagClickListener = listener;
    }
}
