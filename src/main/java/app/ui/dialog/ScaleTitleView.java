/*
 * Pager tab title that grows and turns bold as its page becomes current, and shrinks back as it
 * leaves, on top of the inherited colour transition.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTitleView extends ColorTransitionPagerTitleView {

    public float minScale = 0.75f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterRate, boolean leftToRight) {
        super.onEnter(index, totalCount, enterRate, leftToRight);
        // Scales linearly from minScale to 1: with 0.75 and an enterRate of 0.5 the result is
        // 0.875.
        setScaleX(minScale + (1f - minScale) * enterRate);
        setScaleY(minScale + (1f - minScale) * enterRate);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onLeave(int index, int totalCount, float leaveRate, boolean leftToRight) {
        super.onLeave(index, totalCount, leaveRate, leftToRight);
        // Mirrors onEnter from 1 down to minScale; a leaveRate of 0.5 again gives 0.875 with the
        // default.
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
