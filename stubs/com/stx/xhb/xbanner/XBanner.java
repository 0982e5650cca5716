// Stand-in for XBanner: a ViewPager with one ImageView page per banner item; the image loader
// fills each page, a tap goes to the item click listener. No auto-play. It hands on to the app's own
// banner parts: PageTransformerBase transforms the pages, ScrollerWithDuration scrolls them (800 ms),
// ThrottledClickListener takes the taps.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.widget.ScrollerWithDuration;
import app.widget.ThrottledClickListener;
import app.widget.transform.PageTransformerBase;
import app.widget.transform.TransformType;

/**
 * Extends ViewPager directly, whereas the library's XBanner is a RelativeLayout that wraps a pager
 * and its indicator.
 */
public class XBanner extends ViewPager {

    /** Image loader: fills view (an ImageView) for model. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private List<?> models = new ArrayList<>();
    private List<ImageView> pages = new ArrayList<>();
    private XBannerAdapter loader;
    private OnItemClickListener itemClickListener;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewPager keeps its scroller in a private field and offers no other way in.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new ScrollerWithDuration(context, 800));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setBannerData(List<?> data) {
        final List<?> items = new ArrayList<>(data);
        final List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(XBanner.this, items.get(position), v, position);
                }
            });
            views.add(page);
        }
        models = items;
        pages = views;
        loadImages();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is exact, so swiping stops at the first and last page, while the
                // library's banner loops by default.
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setPageTransformer(TransformType type) {
        setPageTransformer(true, PageTransformerBase.create(type));
    }

    public void loadImage(XBannerAdapter loader) {
        this.loader = loader;
        loadImages();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void loadImages() {
        if (loader == null) return;
        for (int i = 0; i < pages.size(); i++) loader.loadBanner(this, models.get(i), pages.get(i), i);
    }
}
