/*
 * Keeps a selected index plus a pixel offset. Drags add to the offset and shift the index every
 * half row. onDraw places each label by its distance from the index plus the offset, and
 * setSelected zeroes the offset, so every release or cancel snaps to a label. setData should come
 * first: with no data the view draws nothing and ignores touches.
 */
package com.ixvonor.moviecard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.model.PickerItem;

/**
 * Vertical wheel of PickerItem labels. The selected label sits in the middle, largest and darkest;
 * the others shrink and fade with distance. Dragging moves the wheel, release snaps to the nearest
 * label and tapping a label selects it; both report the selection to the listener.
 */
public class PickerScrollView extends View {

    public interface OnSelectListener {
        void onSelect(PickerItem item);
    }

    /**
     * Preferred height in rows; only onMeasure uses it.
     */
    private static final int VISIBLE_ROWS = 3;

    private List<PickerItem> data = new ArrayList<>();
    /**
     * Always within 0..size-1, or 0 when the list is empty, because setSelected clamps it and the
     * drag loops stop at the ends.
     */
    private int selected;
    private float offset; // drag distance not yet turned into a selection change, in px
    /**
     * downY tells a tap from a drag on release; lastY supplies each MOVE's delta.
     */
    private float downY, lastY;
    private OnSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final float textSize;
    private final int touchSlop;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each row is 48dp tall, and the centre label is 20dp.
        itemHeight = dp(48);
        textSize = dp(20);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<PickerItem> list) {
        data = list != null ? list : new ArrayList<PickerItem>();
        // Reclamps the old index against the new list. Index 7 with a new five-item list becomes
        // 4, and the offset is cleared.
        setSelected(selected);
    }

    public void setSelected(int index) {
        // For empty data, min(index, -1) gives -1 and max with 0 gives 0.
        selected = Math.max(0, Math.min(index, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height asks for three rows, which resolveSize honours
        // unless the spec is exact or smaller.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            // Row i sits (i - selected) rows from the centre, moved by the drag. With 48 px rows,
            // selected 3 and offset 10, row 4 is drawn 58 px below the centre.
            float y = centerY + (i - selected) * itemHeight + offset;
            // Skips labels lying more than one row beyond the view's top or bottom edge.
            if (Math.abs(y - centerY) > getHeight() / 2f + itemHeight) {
                continue;
            }
            // 0 in the middle, 1 from two rows away.
            float distance = Math.min(1, Math.abs(y - centerY) / itemHeight / 2);
            // One row away (distance 0.5) gives 85% size and alpha 178. Two or more rows away give
            // 70% and alpha 102.
            paint.setTextSize(textSize * (1 - 0.3f * distance));
            paint.setColor(Color.argb((int) (255 * (1 - 0.6f * distance)), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the mean of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(data.get(i).getData(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                // Stops scrolling parents from taking vertical drags away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // At either end the while loops below cannot run, so the offset keeps growing and
                // the wheel overscrolls until it is released.
                offset += y - lastY;
                lastY = y;
                // Each half row dragged moves the selection by one, until an end is reached.
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Movement under the touch slop counts as a tap on the row under the finger,
                // counted from the centre. With a 144 px view and 48 px rows, a tap at y 130 gives
                // round(58/48) = 1, the next label.
                if (Math.abs(y - downY) < touchSlop) {
                    setSelected(selected + Math.round((y - getHeight() / 2f) / itemHeight));
                } else {
                    // After a drag this only clears the leftover offset, snapping back to the
                    // current label.
                    setSelected(selected);
                }
                if (listener != null) {
                    // Called on every release, even when the selection did not change.
                    listener.onSelect(data.get(selected));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel snaps back without notifying the listener.
                setSelected(selected);
                return true;
        }
        // Other actions, such as extra pointers, go to View's default handling.
        return super.onTouchEvent(event);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
