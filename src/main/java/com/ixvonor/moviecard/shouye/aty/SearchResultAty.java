/*
 * Shows search results for a keyword in two tabs, films and cinemas, each a fragment created from
 * the "nr" jump parameter and held by a ViewPager. The page has its own search box: a non-empty
 * keyword is added to history and posted as a SearchEvent on the default EventBus. The fragments
 * created in initDatas() stay in place. initTabs() builds the pager adapter and a MagicIndicator
 * CommonNavigator from the same two lists and binds them together. On destroy it sets a response
 * "search"="1" for the page that opened it.
 */
package com.ixvonor.moviecard.shouye.aty;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.view.systemView.MyEditText;

import app.cinema.ui.CinemaResultFragment;
import app.cinema.ui.MovieResultFragment;
import app.model.SearchEvent;
import app.movie.adapter.TabPagerAdapter;
import app.net.NetUtil;
import app.ui.dialog.ScaleTitleView;
import app.util.HistoryUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.util.JumpParameter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 搜索结果页面
 */

@Layout(R.layout.aty_search_result)
@DarkStatusBarTheme(true)
public class SearchResultAty extends BaseAty implements View.OnClickListener {

    public TextView searchButton;
    public ImageView deleteButton;
    public LinearLayout backLayout;
    public MyEditText searchEdit;

    /**
     * titleList and fragmentList are parallel: index 0 pairs "影片" with MovieResultFragment and
     * index 1 pairs "影院" with CinemaResultFragment. Both are filled once in initDatas() before
     * initTabs() reads them.
     */
    public final List<String> titleList = new ArrayList<String>();
    public final List<Fragment> fragmentList = new ArrayList<Fragment>();
    public MagicIndicator indicator;
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        // The response "search"="1" is set before super.onDestroy() runs, while the activity is
        // still intact.
        JumpParameter params = new JumpParameter();
        params.put("search", "1");
        setResponse(params);
        super.onDestroy();
    }

    @Override
    public void onNetReady() {

    }

    /**
     * 将搜索框中的关键词加入历史记录，并发布搜索事件
     */
    public final void submitSearch() {
        // Records the keyword first, then publishes it; the text is read from the box separately
        // for each call.
        HistoryUtil.addHistory(me, searchEdit.getText().toString());
        // The event carries the keyword and an empty string; it goes to whatever subscribers are
        // registered on the default bus.
        EventBus.getDefault().post(new SearchEvent(searchEdit.getText().toString(), ""));
    }

    @Override
    public void initDatas(JumpParameter intentParams) {
        // Pre-filling the box fires afterTextChanged, so the delete icon shows when the passed
        // keyword is non-empty.
        searchEdit.setText(intentParams.getString("nr"));
        titleList.add("影片");
        titleList.add("影院");

        // Each fragment gets its own first argument ("1" or "2"), the same keyword and an empty
        // string.
        fragmentList.add(MovieResultFragment.newInstance("1", intentParams.getString("nr"), ""));
        fragmentList.add(CinemaResultFragment.newInstance("2", intentParams.getString("nr"), ""));
        // Must run after both lists are filled, because the pager adapter and the navigator read
        // them.
        initTabs();
    }

    public final void initTabs() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        pager.setAdapter(adapter);
        // With two pages, a limit of fragmentList.size() = 2 keeps both fragments alive, so
        // switching tabs never recreates them.
        pager.setOffscreenPageLimit(fragmentList.size());

        // All three callbacks are empty; pager and indicator are kept in step by
        // ViewPagerHelper.bind at the end of this method.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        //自定义导航器
        CommonNavigator navigator = new CommonNavigator(me);
        // Titles keep their own widths instead of being stretched to share the bar's width.
        navigator.setAdjustMode(false);    //标签居左显示
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titleList is final and never null, so this returns 2 once initDatas() has run.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 14));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setColors(Color.parseColor("#FFFFFF"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is drawn at 17sp in color_fffff30 when unselected and white when
                // selected; tapping it moves the pager to the same index.
                ScaleTitleView titleView = new ScaleTitleView(context);
                titleView.setText(titleList.get(index));
                titleView.setTextSize(17);
                titleView.setNormalColor(getResources().getColor(R.color.color_fffff30));
                titleView.setSelectedColor(getResources().getColor(R.color.white));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return titleView;

            }

        });
        // The navigator must be set before bind(), so that page scrolls and selections drive the
        // indicator that is actually shown.
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, pager);
    }

    @Override
    public void initViews() {
        // Binds the views that initDatas() and initTabs() use; indicator and pager must exist
        // before initTabs() runs.
        super.initViews();

        searchButton = findViewById(R.id.ss_tv);
        indicator = findViewById(R.id.magic_indicator);
        pager = findViewById(R.id.viewpager);
        searchEdit = findViewById(R.id.ed_search);
        deleteButton = findViewById(R.id.ivDelete);
        backLayout = findViewById(R.id.back_li);
    }

    @Override
    public void setEvents() {
        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same rule as the ss_tv button: an empty box shows a toast, and a non-empty one
                // calls submitSearch(). The action is consumed either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEdit.getText().toString().equals("")) {
                        ToastUtil.showShortToast("搜索内容不可为空");
                    } else {
                        submitSearch();
                    }
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Unlike SearchAty, this case ends with break, so the keyword stays in the box after a
            // search.
            case R.id.ss_tv:
                if (searchEdit.getText().toString().equals("")) {
                    ToastUtil.showShortToast("搜索内容不可为空");
                } else {
                    submitSearch();
                }
                break;
            case R.id.ivDelete:
                searchEdit.setText("");
                break;
            case R.id.back_li:
                // Closing the page runs onDestroy(), which sets the "search"="1" response.
                finish();
                break;
        }
    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }
}
