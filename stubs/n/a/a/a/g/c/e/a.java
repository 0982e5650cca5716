// Stand-in for MagicIndicator's colour-transition pager title (known here only by its obfuscated
// name): a centred one-line TextView whose colour blends from normal to selected as its page
// enters (b) and back as it leaves (d).
package n.a.a.a.g.c.e;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import n.a.a.a.g.c.b.d_2;

public class a extends TextView implements d_2 {

    private int normalColor;
    private int selectedColor;

    public a(Context context) {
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

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        b(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        d(index, totalCount, leavePercent, leftToRight);
    }

    /** Entering: enterPercent 1 = fully selected colour. */
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ColorUtils.blendARGB(normalColor, selectedColor, enterPercent));
    }

    /** Leaving: leavePercent 1 = fully normal colour. */
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ColorUtils.blendARGB(selectedColor, normalColor, leavePercent));
    }
}
