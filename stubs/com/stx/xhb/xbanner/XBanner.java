// Stand-in for XBanner: a ViewPager with one ImageView page per banner item; the image loader (s)
// fills each page, a tap goes to the item click listener. No auto-play; the transformer type is
// stored and pages slide.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends ViewPager {

    /** Image loader (obfuscated XBannerAdapter): fills view (an ImageView) for model. */
    public interface d_2 {
        void a(XBanner banner, Object model, View view, int position);
    }

    /** Item click (obfuscated OnItemClickListener). */
    public interface c_2 {
        void a(XBanner banner, Object model, View view, int position);
    }

    private List<?> models = new ArrayList<>();
    private List<ImageView> pages = new ArrayList<>();
    private d_2 loader;
    private c_2 itemClickListener;
    private Enum<?> transformer;

    public XBanner(Context context) {
        super(context);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerData(List<?> data) {
        final List<?> items = new ArrayList<>(data);
        final List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.a(this, items.get(position), v, position);
            });
            views.add(page);
        }
        models = items;
        pages = views;
        loadImages();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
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

    public void setPageTransformer(Enum<?> type) {
        transformer = type;
    }

    public void s(d_2 loader) {
        this.loader = loader;
        loadImages();
    }

    public void setOnItemClickListener(c_2 listener) {
        itemClickListener = listener;
    }

    private void loadImages() {
        if (loader == null) return;
        for (int i = 0; i < pages.size(); i++) loader.a(this, models.get(i), pages.get(i), i);
    }
}
