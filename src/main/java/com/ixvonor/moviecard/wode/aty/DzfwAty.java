/*
 * Shows two tabbed pages in a ViewPager: a private-screening fragment and a booking fragment, with
 * a MagicIndicator title strip above them. titles and fragments are parallel lists filled in the
 * same order. The pager adapter and the navigator adapter both read them, so entry i of titles
 * labels fragment i. ViewPagerHelper.bind moves the indicator line as the pager is swiped, and
 * tapping a title sets the pager's current item. The other lifecycle callbacks only close the
 * screen from the title bar's left button.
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
import app.profile.BookingFragment;
import app.profile.PrivateScreeningFragment;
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

@Layout(R.layout.aty_dzfw)
@DarkStatusBarTheme(true)
public class DzfwAty extends BaseAty {

    /**
     * These views are set in initViews. setEvents uses titleBar, so initViews must run before it.
     */
    TitleBar titleBar;
    MagicIndicator magicIndicator;
    ViewPager viewPager;
    /**
     * Entry i in titles and entry i in fragments belong to the same page. Adding to one list
     * without the other would mislabel the tabs or leave a tab with no page.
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
        // The order matters: the first title goes with PrivateScreeningFragment and the second
        // with BookingFragment.
        titles.add("定制包场");
        titles.add("卡券采购");
        // Both fragments are created with an empty string argument.
        fragments.add(PrivateScreeningFragment.newInstance(""));
        fragments.add(BookingFragment.newInstance(""));
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, 2. This keeps both fragments alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The change listener does nothing. The indicator is kept in step by ViewPagerHelper.bind
        // at the end of initViews.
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
        CommonNavigator commonNavigator = new CommonNavigator(me);
        // With adjust mode off, each title keeps its own width instead of the bar being split
        // evenly between the two titles.
        commonNavigator.setAdjustMode(false);
        CommonNavigatorAdapter adapterNavigator = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows titles, which is already filled at this point, so the
                // navigator builds two title views.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_EXACTLY the line uses the fixed width set below: 14dp wide, 3dp high,
                // with a 2dp corner radius, drawn in white.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 14));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setColors(Color.parseColor("#FFFFFF"));
                return indicator;
            }

            /**
             * 标题选中监听事件
             */
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Unselected titles use color_fffff30 and the selected title uses white, both at
                // text size 17.
                ScaleTitleView scaleTitleView = new ScaleTitleView(context);
                scaleTitleView.setText(titles.get(index));
                scaleTitleView.setTextSize(17);
                scaleTitleView.setNormalColor(getResources().getColor(R.color.color_fffff30));
                scaleTitleView.setSelectedColor(getResources().getColor(R.color.white));
                scaleTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so each title jumps to its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTitleView;
            }
        };
        commonNavigator.setAdapter(adapterNavigator);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // line and changes the highlighted title.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }

    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter params) {

    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                // Closing the screen from the left title button is the only event this screen
                // registers.
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        // Turns the status bar's dark mode off and applies the b2f colour, after super.onCreate
        // has run.
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }
}
