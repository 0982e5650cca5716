/*
 * Draws the row labels of a seat map as a rounded bar in a background color with one centered
 * label per row. Sizes, offset, colors and text size come from styled attributes with dp defaults,
 * and the text size defaults to 70 % of the bar width. measureWidth reports the horizontal room
 * the bar needs: its left offset and width plus a 5 dp margin.
 */
package app.seatview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.movie.res.ThemeAttrs;

public class RowLabelDrawer {

    public static final int defaultBackground = Color.parseColor("#4C000000");
    public Context context;
    public Paint paint;
    public RectF rect;
    public int textColor;
    public int backgroundColor;
    public int width;
    public int offsetX;
    public int padding;

    public RowLabelDrawer(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        paint = new Paint();
        rect = new RectF();
        this.context = context;
        //获取所有属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, ThemeAttrs.attrsItem,
                defStyleAttr, defStyleRes);
        width = attributes.getDimensionPixelOffset(19, ViewUtils.dp2px(context, 14));
        padding = attributes.getDimensionPixelOffset(18, ViewUtils.dp2px(context, 15));
        offsetX = attributes.getDimensionPixelOffset(15, ViewUtils.dp2px(context, 4));
        backgroundColor = attributes.getColor(14, defaultBackground);
        float labelSize = attributes.getDimension(17, width * 0.7F);
        textColor = attributes.getColor(16, Color.WHITE);
        attributes.recycle();

        paint.setTextSize(labelSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void draw(String[] labels, Canvas canvas, int grid, float top, float screenHeight) {
        canvas.save();
        // The bar extends padding above the given top and padding below top + screenHeight;
        // rect.top + padding in the loop brings each slot back to the original top.
        top -= padding;
        float left = offsetX;

        rect.set(left, top, left + width, padding * 2 + screenHeight + top);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, padding, padding, paint);
        paint.setColor(textColor);

        float centerX = left + this.width / 2;
        float each = screenHeight / grid;
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        float slotTop;
        float baseLine;
        for (int index = 0; index < labels.length; index++) {
            slotTop = rect.top + padding + index * each;
            // Centers text vertically in its slot: with slotTop 0, slot height 40, font top -30
            // and bottom 8, the baseline is (0 + 40 - 8 + 30) / 2 = 31. Empty or null labels leave
            // their slot blank.
            baseLine = (slotTop + (slotTop + each) - fontMetrics.bottom - fontMetrics.top) / 2;
            if (!TextUtils.isEmpty(labels[index])) {
                canvas.drawText(labels[index], centerX, baseLine, paint);
            }
        }
        canvas.restore();
    }

    public int measureWidth() {
        return offsetX + width + ViewUtils.dp2px(context, 5);
    }
}
