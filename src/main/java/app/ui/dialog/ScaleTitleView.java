package app.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;

import n.a.a.a.g.c.e.a;

public class ScaleTitleView extends a {

    public float minScale = 0.75f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    @Override
    public void b(int index, int totalCount, float enterRate, boolean leftToRight) {
        super.b(index, totalCount, enterRate, leftToRight);
        setScaleX(minScale + (1f - minScale) * enterRate);
        setScaleY(minScale + (1f - minScale) * enterRate);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void d(int index, int totalCount, float leaveRate, boolean leftToRight) {
        super.d(index, totalCount, leaveRate, leftToRight);
        setScaleX(1 + (minScale - 1) * leaveRate);
        setScaleY(1 + (minScale - 1) * leaveRate);
        setTypeface(Typeface.DEFAULT);
    }

    public float getMinScale() {
        return this.minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
