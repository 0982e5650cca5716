// Stand-in for the zhpan BannerViewPager: a frame holding a ViewPager2 that shows one page per
// item through a BaseBannerAdapter, neighbours peeking in at the sides. No auto-play, no loop, no
// indicator dots.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    private final ViewPager2 viewPager;
    private BaseBannerAdapter<T> adapter;
    private int indicatorVisibility;
    private int pageMargin;
    private int scrollDuration;
    private int revealLeft;
    private int revealRight;
    private int pageStyle;
    private float pageScale = 1f;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** Stored only: this stand-in draws no indicator. */
    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
        return this;
    }

    public BannerViewPager<T> setPageMargin(int margin) {
        pageMargin = margin;
        return this;
    }

    /** Stored only: pages change by swipe, with ViewPager2's own animation. */
    public BannerViewPager<T> setScrollDuration(int duration) {
        scrollDuration = duration;
        return this;
    }

    /** How much of the previous / next page shows at the left / right, in px. */
    public BannerViewPager<T> setRevealWidth(int left, int right) {
        revealLeft = left;
        revealRight = right;
        return this;
    }

    /** Side pages are drawn at scale (1 = same size as the centre page); style is stored. */
    public BannerViewPager<T> setPageStyle(int style, float scale) {
        pageStyle = style;
        pageScale = scale;
        return this;
    }

    /** Shows the data with the adapter and settings given so far. */
    public void create(List<T> data) {
        adapter.setData(data);
        RecyclerView pages = (RecyclerView) viewPager.getChildAt(0);
        pages.setPadding(revealLeft, 0, revealRight, 0);
        pages.setClipToPadding(false);
        viewPager.setOffscreenPageLimit(1);
        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(new MarginPageTransformer(pageMargin));
        transformer.addTransformer((page, position) -> {
            float scale = pageScale + (1f - pageScale) * (1f - Math.min(1f, Math.abs(position)));
            page.setScaleY(scale);
        });
        viewPager.setPageTransformer(transformer);
        viewPager.setAdapter(adapter);
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }
}
