/*
 * Draws a vertical dashed line with a stroke paint whose width and color come from styled
 * attributes, falling back to 1 dp and an opaque gray; dashes and gaps are both 4 dp.
 */
package app.seatview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.movie.res.ThemeAttrs;

public class DashedLineDrawer {
    public static final int defaultColor = Color.argb(255, 136, 136, 136);
    public Paint paint;
    public float[] dashLengths;

    public DashedLineDrawer(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint();
        dashLengths = new float[2];

        int defaultStroke = ViewUtils.dp2px(context, 1);
        TypedArray attributes = context.obtainStyledAttributes(attrs, ThemeAttrs.attrsItem,
                defStyleAttr, defStyleRes);
        int lineWidth = attributes.getDimensionPixelSize(1, defaultStroke);
        int lineColor = attributes.getColor(0, defaultColor);
        attributes.recycle();

        int size = ViewUtils.dp2px(context, 4);
        dashLengths[0] = size;
        dashLengths[1] = size;

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
    }

    public void drawVerticalDashes(Canvas canvas, float x, float top, float height) {
        float each = dashLengths[0] + dashLengths[1];
        // Draws one dash per full dash-plus-gap period plus one more. Example: with 8 px dashes
        // (16 px period) and height 100, 100 / 16 gives 6, so 7 dashes start at top, top + 16 and
        // so on up to top + 96, the last ending at top + 104, past the given height.
        int number = (int) (height / each) + 1;

        float startY = top;
        for (int i = 0; i < number; i++) {
            canvas.drawLine(x, startY, x, startY + dashLengths[0], paint);
            startY += (dashLengths[0] + dashLengths[1]);
        }
    }
}
