/*
 * Home screen fragment that shows a two-tab pager of movie lists under a tab indicator, a blurred
 * banner background swapped in by events, and a one-shot location request that waits for location
 * permission. initViews builds the pager and indicator and then decides whether to show the
 * location prompt. onCreateView registers with EventBus and binds views, and onDestroyView undoes
 * both, so banner events only arrive while the view exists. onBannerBg reacts to posted KeyValue
 * events by reloading both images. A successful location result is written as strings into
 * AppConfig's static latitude and longitude fields.
 */
package com.ixvonor.moviecard.shouye.fgt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kaituocn.moviecard.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.ixvonor.moviecard.shouye.aty.SearchAty;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.OnPermissionResponseListener;
import app.common.ui.callback.PositionCallback;
import app.movie.adapter.TabPagerAdapter;
import app.base.BaseFragment;
import app.net.NetUtil;
import app.util.PermissionDialogUtil;
import app.base.AppConfig;
import app.model.KeyValue;
import app.cinema.ui.MovieListFragment;
import app.ui.dialog.ScaleTitleView;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Layout(R.layout.fgt_home)
public class HomeFgt extends BaseFragment implements PositionCallback, TencentLocationListener {
    /**
     * Both permissions are checked together by hasPermissions and requested together from the
     * prompt, so either missing one shows the prompt.
     */
    public String[] locationPermissions = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION
            , android.Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Set in onCreateView and released in onDestroyView; it holds the ButterKnife bindings for ll
     * and tvSeach only, while the other views are looked up in initViews.
     */
    public Unbinder unbinder;
    public ImageView bannerBgView, homeImageView;
        public MagicIndicator magicIndicator;
    @BindView(R.id.ll)
    public LinearLayout ll;
    @BindView(R.id.tv_seach)
    public TextView tvSeach;
    public LinearLayout searchLayout;
    public RelativeLayout openLocationLayout;
    public TextView openLocationText;
    public ImageView closeButton;

    public HomeFgt() {
        new ArrayList<>();
    }

    /**
     * The argument bundle is empty, so the fragment carries no configuration of its own.
     */
    public static HomeFgt newInstance() {
        Bundle args = new Bundle();
        HomeFgt fragment = new HomeFgt();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onNetworkData(NetUtil.NetType type) {

    }

    @Override
    public void refreshNetworkUi() {
    }

    /**
     * The request asks for a single fresh fix with GPS allowed and preferred, and the result is
     * delivered to this fragment's onLocationChanged on the main looper.
     */
    public final void requestLocation() {
        TencentLocationManager mTencentLocationManager = TencentLocationManager.getInstance(this.me);
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setGpsFirst(true);
        request.setAllowGPS(true);
        mTencentLocationManager.requestSingleFreshLocation
                (request, this, Looper.getMainLooper());
    }

    @Override
    public void onPageSelected(int position) {

    }

    public ViewPager viewPager;
    /**
     * titles and fragments are parallel lists: the title at index i labels the fragment at index
     * i, and the navigator count is taken from titles, so both must be filled in the same order.
     */
    final public List<String> titles = new ArrayList<>();
    final public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initViews() {
        super.initViews();
        bannerBgView = findViewById(R.id.ivBannerBg);
        homeImageView = findViewById(R.id.ivHome);
        openLocationLayout = findViewById(R.id.reDw);
        searchLayout = findViewById(R.id.ll_sou);
        openLocationText = findViewById(R.id.tvOpenDw);
        closeButton = findViewById(R.id.ivClose);

        magicIndicator = findViewById(R.id.magic_indicator);
                viewPager = findViewById(R.id.viewpager);
        // Two titles are added to match the two fragments added below, in the same order.
        titles.add("正在热映");
        titles.add("即将上映");
        MovieListFragment hotMovie = MovieListFragment.newInstance("1");
        MovieListFragment willComeMovie = MovieListFragment.newInstance("0");
        fragments.add(hotMovie);
        fragments.add(willComeMovie);
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getChildFragmentManager(),fragments,titles);
        viewPager.setAdapter(tabAdapter);
        // With two pages a limit of 2 keeps both list fragments alive, so switching tabs does not
        // rebuild either list.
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
        // The navigator draws one title view per entry in titles; with adjust mode off the titles
        // keep their own widths instead of splitting the bar evenly.
        CommonNavigator navigator = new CommonNavigator(this.me);
        navigator.setAdjustMode(false);
        navigator.setAdjustMode(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A fixed-width white line, 14dp wide and 3dp tall with 2dp rounded corners, sits
                // under the selected title.
                final LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0D));
                indicator.setLineWidth(UIUtil.dip2px(context, 14.0D));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0D));
                indicator.setColors(Color.parseColor("#FFFFFF"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTitleView colorTransitionPagerTitleView = new ScaleTitleView(context);
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextSize(17);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_fffff30));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        // Tapping a title only moves the pager; the indicator follows because of
                        // the ViewPagerHelper binding below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });

        this.magicIndicator.setNavigator(navigator);
        // Binding after setNavigator lets the pager's scroll and selection events drive the
        // indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // If permission is already granted, the prompt stays hidden and location is requested at
        // once; otherwise the prompt is shown and nothing is requested until the user taps it.
        if (hasPermissions(locationPermissions)) {
            openLocationLayout.setVisibility(View.GONE);
            requestLocation();
        } else {
            openLocationLayout.setVisibility(View.VISIBLE);
            openLocationText.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    // The explanation dialog is shown before the runtime request and is dismissed
                    // in both the success and the failure callback.
                    PermissionDialogUtil.showPermissionDialog(HomeFgt.this.me, "定位", "开启定位权限,为您提供查看附近的影院信息服务。");
                    requestPermission(locationPermissions
                            , new OnPermissionResponseListener() {
                                public void onSuccess(String[] permissions) {
                                    PermissionDialogUtil.dismiss();
                                    openLocationLayout.setVisibility(View.GONE);
                                    requestLocation();
                                }

                                public void onFail() {
                                    PermissionDialogUtil.dismiss();
                                }
                            });
                }
            });
            // Closing only hides the prompt; no permission or location request is made.
            closeButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    openLocationLayout.setVisibility(View.GONE);

                }
            });
        }
    }

    /**
     * Runs on the main thread whatever thread posted the event, so Glide and view updates are safe
     * here. A value of "1" picks text_title_1 and any other value picks text_title_21; the key is
     * loaded as the banner image with an all_bg placeholder and a blur of radius 40 at sampling 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerBg(KeyValue keyValue) {
        if (keyValue.getValue().equals("1")) {
            Glide.with(this.me).load(R.mipmap.text_title_1).into(homeImageView);
        } else {
            Glide.with(this.me).load(R.mipmap.text_title_21).into(homeImageView);
        }
        Glide.with(this.me)
                .load(keyValue.getKey())
                .placeholder(this.me.getDrawable(R.drawable.all_bg))
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(40, 5))).into(bannerBgView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard stops a second registration if the view is recreated, since EventBus throws
        // when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears ll and tvSeach; the binding throws if unbound twice, so this relies on one bind
        // per view.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Coordinates are stored only when the reported city equals this exact name; any other
        // city leaves AppConfig unchanged.
        if (location.getCity().equals("天津市")) {
            AppConfig.latitude = location.getLatitude() + "";
            AppConfig.longitude = location.getLongitude() + "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNetworkState();
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) { //父fragment显示隐藏状态变化
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (me instanceof Activity) {
            }
        }
    }

    @Override
    public void setEvents() {
        // Tapping the search area opens SearchAty.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(SearchAty.class);
            }
        });
    }

}
