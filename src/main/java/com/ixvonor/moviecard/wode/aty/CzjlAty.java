/*
 * Shows three record tabs, each a CardRecordFragment, in a swipeable ViewPager with a scrolling
 * MagicIndicator tab strip above it. initViews builds the parallel titles and fragments lists and
 * hands them to TabPagerAdapter. It then builds the navigator, whose title views and underline
 * come from the same titles list. ViewPagerHelper and each title's click listener keep the strip
 * and the pager in step in both directions. The screen loads no data of its own; setEvents only
 * wires the title bar's back button.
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

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.util.JumpParameter;
import app.movie.adapter.TabPagerAdapter;
import app.util.StatusBarUtil;
import app.ui.dialog.ScaleTitleView;
import app.profile.CardRecordFragment;
import app.net.NetUtil.NetType;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import com.hjq.bar.OnTitleBarListener;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@DarkStatusBarTheme(true)
@Layout(R.layout.aty_czjl)
public class CzjlAty extends BaseAty {
    public TitleBar titleBar;
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    /**
     * titles and fragments are parallel lists: the entries at the same index name and supply the
     * same tab, so they must be added in the same order and kept the same length.
     */
    public final List<String> titles = new ArrayList<>();
    public final List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initDatas(JumpParameter intentParams) {
    }

    @Override
    public void onNetReady() {
    }

    @Override
    public void initViews() {
        // setEvents dereferences titleBar, so it must be assigned here before that runs.
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpager);

        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpager);

        titles.add("全部");
        titles.add("充值记录");
        titles.add("使用记录");
        // Each tab's fragment gets a different argument, matched by position to the titles above:
        // the first tab gets "", the second "1" and the third "2".
        fragments.add(CardRecordFragment.newInstance(""));
        fragments.add(CardRecordFragment.newInstance("1"));
        fragments.add(CardRecordFragment.newInstance("2"));

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, here 3, so ViewPager keeps every tab's fragment alive
        // instead of recreating it when the tab is swiped away.
        viewPager.setOffscreenPageLimit(fragments.size());
        // These callbacks are all empty; page changes reach the tab strip through
        // ViewPagerHelper.bind further down.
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
        // With adjust mode off, each tab keeps its own width and the strip scrolls, instead of the
        // width being split evenly among the tabs.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, so the strip shows one tab per title, which is
                // 3 here.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below instead of at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Sizes are given in dp and converted to pixels for the current screen: the line
                // is 3dp high and 14dp wide, with 2dp rounded ends.
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 14.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                // The accelerate interpolator shapes how the line's leading edge moves as it
                // slides between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setColors(Color.parseColor("#FFFFFF"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTitleView titleView = new ScaleTitleView(context);
                // The label is read from titles at the same index the navigator asks for, so it
                // lines up with the fragment at that position.
                titleView.setText(titles.get(index));
                titleView.setTextSize(17);
                titleView.setNormalColor(getResources().getColor(R.color.color_fffff30));
                titleView.setSelectedColor(getResources().getColor(R.color.white));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects its page, and the pager then reports the change
                        // back to the strip through the binding below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The binding forwards the pager's scroll and selection events to the indicator, so
        // swiping moves the underline and the highlighted title.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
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
    public void onNetError(NetType event) {
    }
}
