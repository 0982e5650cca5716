// Stand-in for the willy ScaleRatingBar: five stars, filled up to the rating (0..5, fractions
// fill part of a star).
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ScaleRatingBar extends View {

    private static final int STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No touch handling here, so only this call changes the rating, unlike the library's bar,
     * which lets the user set it by tapping or dragging unless it is made an indicator.
     */
    public void setRating(float rating) {
        this.rating = Math.max(0f, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        if (size <= 0) return;
        buildStar(size);
        for (int i = 0; i < STARS; i++) {
            canvas.save();
            canvas.translate(i * size, 0);
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(star, paint);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                canvas.clipRect(0, 0, size * fill, size);
                paint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }

    /** A five-pointed star filling a size x size square. */
    private void buildStar(float size) {
        star.reset();
        float c = size / 2f, outer = size / 2f, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = c + (float) (r * Math.cos(angle)), y = c + (float) (r * Math.sin(angle));
            if (k == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }
}
