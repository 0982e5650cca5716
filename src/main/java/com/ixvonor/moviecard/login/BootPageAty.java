/*
 * Shows four guide pages in a ViewPager. initViews calls the base setup, finds the pager and the
 * indicator row and creates the empty fragment list. initDatas then fills the list with four
 * GuidePageFragment pages, attaches the adapter and adds one dot view per page. The page listener
 * and both network callbacks do nothing.
 */
package com.ixvonor.moviecard.login;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import app.movie.adapter.FragmentListPagerAdapter;
import app.onboard.GuidePageFragment;
import app.net.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide screen with four pages in a ViewPager; initViews hides the indicator row, but addIndicators still
 * fills it.
 */
@Layout(R.layout.aty_boot_page)
public class BootPageAty extends BaseAty {


    public FragmentListPagerAdapter pagerAdapter;
    /**
     * Created in initViews and filled in initDatas; the adapter and addIndicators both read it.
     */
    public List<Fragment> fragments;
    public ViewPager viewPager;
    public LinearLayout indicatorLayout;


    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intentParams) {
        // Needs fragments, viewPager and indicatorLayout from initViews; run before initViews, it throws
        // NullPointerException. Each page gets its position 0 to 3 as "index".
        for (int i = 0; i < 4; i++) {
            GuidePageFragment guidePageFragment = new GuidePageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            guidePageFragment.setArguments(bundle);
            fragments.add(guidePageFragment);
        }
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                for (int i = 0; i < fragments.size(); i++) {
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the loop, so fragments.size() is 4 and four dots are made.
        addIndicators();
    }


    @Override
    public void initViews() {
        super.initViews();


        indicatorLayout = findViewById(R.id.ll_buttom);
        viewPager = findViewById(R.id.viewPager);
        fragments = new ArrayList<>();
        indicatorLayout.setVisibility(View.GONE);
    }

    @Override
    public void setEvents() {

    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }



    /**
     * 添加指示器小圆点
     */
    public final void addIndicators() {
        // 10 dp converted to pixels; at a density of 3.0 that is 30 px square with a 60 px right
        // margin.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // One LayoutParams object is shared by all the dots, so they all get the same size and
        // margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.rightMargin = size * 2;
        for (int i = 0; i < fragments.size(); i++) {
            View view = new View(this);
            view.setId(i);
            view.setLayoutParams(layoutParams);
            // Inserting at i places each dot after the dots already added and ahead of any
            // children the layout already had.
            indicatorLayout.addView(view, i);
        }
    }


}
