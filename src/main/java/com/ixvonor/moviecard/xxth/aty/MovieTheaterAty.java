/*
 * Shows a cinema screen with a poster carousel at the top and, below it, a row of day tabs that
 * switch a pager of theater-list fragments. initViews finds every view and builds the carousel.
 * initDatas fills the tab titles and fragments and ties the pager to the tab indicator. setEvents
 * attaches the back button, the carousel page callback and the click listeners. initDatas and
 * setEvents both use fields assigned in initViews, so those views must be found before either
 * runs.
 */
package com.ixvonor.moviecard.xxth.aty;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.ButterKnife;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.model.IntMarker;
import app.movie.adapter.TabPagerAdapter;
import app.movie.theater.TheaterListFragment;
import app.net.NetUtil;
import app.ui.dialog.ScaleTitleView;

import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.interfaces.Layout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@Layout(R.layout.aty_movie_theater)
public class MovieTheaterAty extends BaseAty implements View.OnClickListener {

    /**
     * These view fields are assigned by findViewById in initViews and stay null until then.
     */
    TitleBar titleBar;
    TextView nameText;

    BannerViewPager<IntMarker> banner;
    TextView detailView;
    RelativeLayout detailLayout;

    MagicIndicator magicIndicator;
    ViewPager viewPager;


    /**
     * Parallel lists: the title at index i labels the fragment at index i, both in the pager
     * adapter and in the tab indicator.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();


    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intent) {
        // Four fixed labels; the indicator takes its tab count from titles and the pager its page
        // count from fragments, so both lists must stay the same length.
        titles.add("今天 3-24");
        titles.add("明天 3-25");
        titles.add("后天 3-26");
        titles.add("周四 3-27");

        fragments.add(TheaterListFragment.newInstance(""));
        fragments.add(TheaterListFragment.newInstance(""));
        fragments.add(TheaterListFragment.newInstance(""));
        fragments.add(TheaterListFragment.newInstance(""));

        // The adapter receives both lists together with the activity's fragment manager, which
        // owns the fragments it shows.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments,titles);
        viewPager.setAdapter(adapter);
        // A limit equal to the fragment count (4) keeps every other page alive, so switching tabs
        // does not rebuild their fragment views.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The navigator draws the tab row; it is built on the activity context held in me.
        CommonNavigator navigator = new CommonNavigator(me);
        // With adjust mode off, each tab takes its natural width and the row can scroll sideways
        // instead of splitting the bar width evenly.
        navigator.setAdjustMode(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator pagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 14dp width set below, whatever the
                // title width; it is 3dp tall with 2dp rounded corners.
                pagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                pagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                pagerIndicator.setLineWidth(UIUtil.dip2px(context, 14));
                pagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                pagerIndicator.setColors(Color.parseColor("#FFFFFF"));
                return pagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTitleView pagerTitleView = new ScaleTitleView(context);
                pagerTitleView.setText(titles.get(position));
                pagerTitleView.setTextSize(17);
                // Unselected titles use the color_fffff30 resource; the selected title switches to
                // white as the pager moves.
                pagerTitleView.setNormalColor(getResources().getColor(R.color.color_fffff30));
                pagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab only moves the pager; the binding below then carries the
                        // change back to the indicator.
                        viewPager.setCurrentItem(position);
                    }
                });
                return pagerTitleView;
            }
        });

        // The navigator must be installed before binding, because the binding forwards pager
        // events to whatever navigator the indicator holds.
        magicIndicator.setNavigator(navigator);
        // Forwards pager scroll and selection events to the indicator, so a swipe moves the
        // underline and recolors the titles.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);

        nameText = findViewById(R.id.tvName);
        detailView = findViewById(R.id.tvXxgp);
        detailLayout = findViewById(R.id.reXq);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpager);

        banner = findViewById(R.id.banner_view);

        // Each banner page inflates item_cust_banner and loads a poster into its banner_image view
        // through Glide, showing the placeholder image while it loads.
        banner.setAdapter(new BaseBannerAdapter<IntMarker>() {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_cust_banner;
            }

            @Override
            public void bindData(BaseViewHolder<IntMarker> holder, IntMarker item, int position, int size) {
                Glide.with(me)
                        .load(R.mipmap.img_haibao)
                        .placeholder(R.mipmap.img_tupian_zhanwei)
                        .into((ImageView) holder.itemView.findViewById(R.id.banner_image));
            }
        });

        // A raw list of six IntMarker entries that wrap drawable resource ids; their order sets
        // page positions 0 to 5.
        List list = new ArrayList();
        list.add(new IntMarker(R.mipmap.img_haibao));
        list.add(new IntMarker(R.mipmap.advertise0));
        list.add(new IntMarker(R.mipmap.advertise1));
        list.add(new IntMarker(R.mipmap.advertise2));
        list.add(new IntMarker(R.mipmap.advertise3));
        list.add(new IntMarker(R.mipmap.advertise4));
        // View.GONE hides the dot indicator. The 135dp reveal on both
        // sides leaves part of each neighbouring poster visible, and page changes animate over 800
        // ms.
        banner
                .setIndicatorVisibility(View.GONE)
                .setPageMargin(me.getResources().getDimensionPixelOffset(R.dimen.dp8))
                .setScrollDuration(800)
                .setRevealWidth(me.getResources().getDimensionPixelOffset(R.dimen.dp135),
                        me.getResources().getDimensionPixelOffset(R.dimen.dp135))
                .setPageStyle(8, 0.85f)
                .create(list);

    }

    @Override
    public void setEvents() {
        // The title bar's left (back) button closes this screen.
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });

        // Fires whenever the carousel settles on a page; the page index is appended to the fixed
        // title, so page 2 shows the title followed by "2".
        banner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                nameText.setText("哪吒之魔童闹海" + position);
            }
        });

        // Both views share this activity's onClick, which tells them apart by view id.
        detailView.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
    }

    @Override
    public void onNetError(NetUtil.NetType result) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reXq:
                // The detail row opens MovieTheaterXqAty through the base class jump helper.
                jump(MovieTheaterXqAty.class);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
