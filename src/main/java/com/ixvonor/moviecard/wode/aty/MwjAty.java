/*
 * Shows four coupon lists in a swipeable ViewPager with a tab strip above it. initViews fills the
 * titles and fragments lists in matching order. Each CouponFragment gets a status argument: empty
 * for the first tab, then "0", "1" and "2". A CommonNavigator builds one tab view per title, a tap
 * on a tab moves the pager, and ViewPagerHelper keeps the strip in step with swipes. The title
 * bar's right button opens AddMwqAty.
 */
package com.ixvonor.moviecard.wode.aty;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.ixvonor.moviecard.base.BaseAty;

import app.movie.adapter.TabPagerAdapter;
import app.net.NetUtil;
import app.profile.CouponFragment;
import app.ui.dialog.ScaleTitleView;
import app.util.StatusBarUtil;

import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;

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

@Layout(R.layout.aty_mwj)
@DarkStatusBarTheme(true)
public class MwjAty extends BaseAty {

    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intentParams) {

    }

    TitleBar titleBar;
    MagicIndicator magicIndicator;
    ViewPager viewPager;
    /**
     * titles and fragments must stay the same length and order. The navigator counts only titles,
     * while the pager adapter receives both lists.
     */
    private final List<String> titles = new ArrayList<>();

    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpager);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpager);
        titles.add("全部");
        titles.add("未使用");
        titles.add("已使用");
        titles.add("已失效");
        // Example: index 1 pairs the title 未使用 with newInstance("0"). Reordering only one of the
        // two lists would label a tab with the wrong list.
        fragments.add(CouponFragment.newInstance(""));
        fragments.add(CouponFragment.newInstance("0"));
        fragments.add(CouponFragment.newInstance("1"));
        fragments.add(CouponFragment.newInstance("2"));
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the fragment count of 4. Every tab's fragment therefore stays in memory
        // once created instead of being torn down when the user swipes away.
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
        CommonNavigator navigator = new CommonNavigator(me);
        // With adjust mode off, tabs keep their natural width instead of dividing the strip's
        // width equally.
        navigator.setAdjustMode(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Because the length is fixed, the 14dp set below is the line's width whatever the
                // width of the title under it.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);//规定长度
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 14));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setColors(Color.parseColor("#FFFFFF"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // A new title view is built for each index on request. The same index is captured
                // for the click handler, so a tap selects the pager page at that position.
                ScaleTitleView scaleTitleView = new ScaleTitleView(context);
                scaleTitleView.setText(titles.get(index));
                scaleTitleView.setTextSize(17);
                scaleTitleView.setNormalColor(getResources().getColor(R.color.color_fffff30));
                scaleTitleView.setSelectedColor(getResources().getColor(R.color.white));
                scaleTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Setting the item triggers a normal page change, and the binding below
                        // then moves the indicator to match.
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTitleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        // The binding is made after setNavigator, so the pager's scroll and selection events move
        // the already attached navigator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar bar) {
                finish();
            }

            @Override
            public void onRightClick(TitleBar bar) {
                // The right button opens the add screen. Its result is not read here, so any new
                // coupon appears only when the lists reload.
                jump(AddMwqAty.class);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onNetError(NetUtil.NetType type) {

    }
}
