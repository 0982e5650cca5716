// Stand-in for MagicIndicator's ColorTransitionPagerTitleView: a centred one-line TextView whose
// colour blends from normal to selected as its page enters and back as it leaves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {

    private int normalColor;
    private int selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) { this.normalColor = normalColor; }

    public void setSelectedColor(int selectedColor) { this.selectedColor = selectedColor; }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    /** Entering: enterPercent 1 = fully selected colour. */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ColorUtils.blendARGB(normalColor, selectedColor, enterPercent));
    }

    /** Leaving: leavePercent 1 = fully normal colour. */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ColorUtils.blendARGB(selectedColor, normalColor, leavePercent));
    }
}
