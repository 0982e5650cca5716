// Stand-in for MagicIndicator's CommonNavigator: a horizontal strip of title views (one per page,
// from the adapter) with the adapter's indicator drawn over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    private final List<View> titles = new ArrayList<>();
    /** How selected each title was last told to be (1 = selected), so unchanged titles are not told again. */
    private float[] levels = new float[0];
    private int selected;
    private float lastScroll;

    public CommonNavigator(Context context) {
        super(context);
    }

    /** true: titles share the width equally; false: titles keep their width and the strip scrolls. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * Titles and indicator are built here when the adapter is set and never again. The library's
     * navigator builds when attached to its MagicIndicator and rebuilds on the adapter's
     * notifyDataSetChanged, which this stub's adapter lacks.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        scrollView = null;
        indicator = null;
        if (adapter == null) return;
        Context context = getContext();
        int count = adapter.getCount();
        LinearLayout titleBox = new LinearLayout(context);
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(context, i);
            titleBox.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1f) : new LinearLayout.LayoutParams(WRAP, MATCH));
            titles.add(title);
        }
        FrameLayout content = new FrameLayout(context);
        content.addView(titleBox, new LayoutParams(adjustMode ? MATCH : WRAP, MATCH));
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            indicator.onPositionDataProvide(titles);
            if (indicator instanceof View) content.addView((View) indicator, new LayoutParams(MATCH, MATCH));
        }
        if (adjustMode) {
            addView(content, new LayoutParams(MATCH, MATCH));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(WRAP, MATCH));
            addView(scrollView, new LayoutParams(MATCH, MATCH));
        }
        levels = new float[count];
        Arrays.fill(levels, Float.NaN);
        if (count > 0) onPageSelected(Math.min(selected, count - 1));
    }

    public void onPageSelected(int position) {
        int count = titles.size();
        if (position < 0 || position >= count) return;
        selected = position;
        lastScroll = position;
        for (int i = 0; i < count; i++) {
            if (i == position) {
                title(i).onSelected(i, count);
                enter(i, 1f, true);
            } else {
                title(i).onDeselected(i, count);
                leave(i, 1f, true);
            }
        }
        if (indicator != null) indicator.onPageScrolled(position, 0f, 0);
        if (scrollView != null) {
            final View title = titles.get(position);
            scrollView.post(() -> scrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - scrollView.getWidth() / 2, 0));
        }
    }

    /** Between page position and position + 1: the first leaves and the second enters by positionOffset. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        if (count == 0) return;
        float scroll = position + positionOffset;
        boolean leftToRight = scroll >= lastScroll;
        lastScroll = scroll;
        for (int i = 0; i < count; i++) {
            if (i == position) {
                if (positionOffset == 0f) enter(i, 1f, leftToRight);
                else leave(i, positionOffset, leftToRight);
            } else if (i == position + 1 && positionOffset > 0f) {
                enter(i, positionOffset, leftToRight);
            } else {
                leave(i, 1f, leftToRight);
            }
        }
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    private IPagerTitleView title(int i) {
        return (IPagerTitleView) titles.get(i);
    }

    private void enter(int i, float percent, boolean leftToRight) {
        if (levels[i] == percent) return;
        levels[i] = percent;
        title(i).onEnter(i, titles.size(), percent, leftToRight);
    }

    private void leave(int i, float percent, boolean leftToRight) {
        if (levels[i] == 1f - percent) return;
        levels[i] = 1f - percent;
        title(i).onLeave(i, titles.size(), percent, leftToRight);
    }
}
