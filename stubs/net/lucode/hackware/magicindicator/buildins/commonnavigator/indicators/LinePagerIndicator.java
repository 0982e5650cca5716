// Stand-in for MagicIndicator's LinePagerIndicator: a rounded line at the bottom of the strip under
// the selected title, sliding with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** Line lineWidth wide, centred under its title; any other mode: as wide as its title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private List<Integer> colors = new ArrayList<>();
    private List<View> titles = new ArrayList<>();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) { this.mode = mode; }

    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }

    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; }

    /** Eases the line's left edge as it moves; the right edge moves linearly. */
    public void setStartInterpolator(Interpolator interpolator) { startInterpolator = interpolator; }

    /** One colour per page, repeating; the first when only one is given. */
    public void setColors(Integer... colors) { this.colors = Arrays.asList(colors); }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        titles = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.isEmpty()) return;
        int last = titles.size() - 1;
        View from = titles.get(Math.min(position, last));
        View to = titles.get(Math.min(position + 1, last));
        float fromLeft = left(from), toLeft = left(to);
        float fromRight = right(from), toRight = right(to);
        float l = fromLeft + (toLeft - fromLeft) * startInterpolator.getInterpolation(offset);
        // The right edge always moves linearly here; the library eases it with a separate end
        // interpolator.
        float r = fromRight + (toRight - fromRight) * offset;
        // Takes one page's colour with no blend; the library blends the current and next pages'
        // colours by positionOffset.
        paint.setColor(colors.isEmpty() ? Color.WHITE : colors.get(position % colors.size()));
        rect.set(l, getHeight() - lineHeight, r, getHeight());
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }

    private float left(View title) {
        // Every mode other than MODE_EXACTLY spans the whole title here; the library's
        // wrap-content mode spans only the title's content.
        return mode == MODE_EXACTLY ? title.getLeft() + (title.getWidth() - lineWidth) / 2f : title.getLeft();
    }

    private float right(View title) {
        return mode == MODE_EXACTLY ? left(title) + lineWidth : title.getRight();
    }
}
