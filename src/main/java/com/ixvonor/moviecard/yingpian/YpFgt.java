/*
 * Shows a two-tab movie list screen: a ViewPager holds two MovieListFragment pages, created with
 * the arguments "1" and "2", and a MagicIndicator bar above it shows their titles. initViews fills
 * the parallel titles and fragments lists and hands both to a TabPagerAdapter. It then builds a
 * navigator whose adapter reads the same titles list, so the pager and the bar agree on count and
 * order. ViewPagerHelper makes the bar follow pager swipes, and a tap on a title moves the pager.
 * setEvents opens SearchAty from the search row, onCreateView binds tvSeach, and onDestroyView
 * releases that binding.
 */
package com.ixvonor.moviecard.yingpian;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.shouye.aty.SearchAty;

import com.kongzue.baseframework.interfaces.Layout;
import app.movie.adapter.TabPagerAdapter;
import app.base.BaseFragment;
import app.net.NetUtil;
import app.movie.list.MovieListFragment;
import app.ui.dialog.ScaleTitleView;
import app.widget.core.listener.PositionListener;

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

@Layout(R.layout.fgt_yingpian)
public class YpFgt extends BaseFragment implements PositionListener {

    /**
     * Tab labels, where index i labels page i of fragments, so both lists must be kept the same
     * length and in the same order.
     */
    public List<String> titles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public LinearLayout searchLayout;
    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to clear tvSeach
     * again.
     */
    public Unbinder unbinder;
    /**
     * Set by view binding in onCreateView, unlike the other views, which initViews looks up by id.
     */
    @BindView(R.id.tv_seach)
    public TextView tvSeach;

    public YpFgt() {
    }

    /**
     * Attaches an empty argument Bundle, and no keys are read back from it in this class.
     */
    public static YpFgt newInstance() {
        Bundle newFragmentArgs = new Bundle();
        YpFgt newFragment = new YpFgt();
        newFragment.setArguments(newFragmentArgs);
        return newFragment;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onNetworkData(NetUtil.NetType event) {
    }

    @Override
    public void refreshNetworkUi() {
    }

    @Override
    public void initViews() {
        super.initViews();

        searchLayout = findViewById(R.id.ll_sou);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpager);
        titles.add("正在热映");
        titles.add("即将上映");
        // Each page gets its own string argument, "1" for the first tab and "2" for the second, in
        // the same order as the titles above.
        fragments.add(MovieListFragment.newInstance("1"));
        fragments.add(MovieListFragment.newInstance("2"));

        TabPagerAdapter myAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(myAdapter);
        // With the limit equal to the page count (2), both pages are kept alive when the user
        // switches tabs, so neither page is torn down while the other is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(me);
        // With adjust mode off, each title keeps its own width instead of splitting the bar's
        // width evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Reads the same list the pager adapter was given, so the bar shows one title per
                // page.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below (14dp) rather than at
                // the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));//设置指示器高度
                indicator.setLineWidth(UIUtil.dip2px(context, 14));//设置指示宽度
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));//设置指示圆角
                //设置指示器颜色
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setColors(Color.parseColor("#FFFFFF"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTitleView colorTransitionPagerTitleView = new ScaleTitleView(context);
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextSize(17);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_fffff30));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator. A swipe therefore moves the
        // line and recolors the titles just as a tap does.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    @Override
    public void setEvents() {
        // Relies on searchLayout having been found in initViews.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(SearchAty.class);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && me instanceof Activity) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view returned by the base class, and the Unbinder is kept so
        // onDestroyView can clear tvSeach.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // refreshPage from the base class runs on every resume, not only the first one.
        refreshPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears tvSeach and relies on onCreateView having set unbinder first.
        unbinder.unbind();
    }

    @Override
    public void onPosition(int position) {

    }
}
