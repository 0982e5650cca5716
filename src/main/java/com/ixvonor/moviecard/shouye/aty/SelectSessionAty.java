/*
 * Shows one cinema's header and a swipeable banner of the movies it screens. For the banner's
 * current movie, it shows one pager tab per schedule date, each holding that date's sessions.
 * initDatas reads the movie, cinema and date from the launch parameters and posts to
 * cinema/detail, and the reply fills the name, address, feature tags, movie list and banner. Each
 * banner page change posts cinema/detail again for that movie, and on code "1" showSession
 * rebuilds the date tabs, fragments, ViewPager and indicator from that movie's scheduleList.
 * movieList and cinemaData are shared between the response handlers, the banner binder and the
 * call action.
 */
package com.ixvonor.moviecard.shouye.aty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.xxth.aty.MovieTheaterXqAty;
import com.zhpan.bannerview.BannerViewPager;

import app.base.AppConfig;
import app.cinema.ui.SessionFragment;
import com.kongzue.baseokhttp.HttpRequest;
import app.model.IntMarker;
import app.movie.adapter.MovieTagAdapter;
import app.movie.adapter.TabPagerAdapter;
import app.net.NetUtil;
import app.ui.dialog.DialogUtil;
import app.ui.dialog.ScaleTitleView;
import app.util.PermissionDialogUtil;
import app.util.StringUtil;
import app.util.ToastUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnPermissionResponseListener;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;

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
import com.hjq.bar.OnTitleBarListener;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

@Layout(R.layout.aty_movie_select_session)
public class SelectSessionAty extends BaseAty implements View.OnClickListener {

    public TitleBar titleBar;
    public TextView nameView;
    public TextView titleView;//影院名称
    public TextView describeView;//描述
    public RecyclerView recyclerView;//影院特色
    public ImageView callIcon;
    public TextView addressView;
    public ViewPager viewPager;
    public RelativeLayout reXqLayout;//营院详情布局
    public BannerViewPager<IntMarker> bannerView;

    public MagicIndicator magicIndicator;//切换场次
    /**
     * Both lists are cleared and refilled together by showSession, index for index: dateList entry
     * i is the tab title for fragmentList entry i.
     */
    public final List<String> dateList = new ArrayList<>();
    public final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * scheduleDate is sent as movieScheduleDate in both requests, and displayDate is matched
     * against schedule dates to pick the first tab shown. All four start empty and are replaced in
     * initDatas.
     */
    public String movieId = "", cinemaId = "", scheduleDate = "", displayDate = "";
    public MovieTagAdapter specialAdapter;
    /**
     * Replaced wholesale by each successful loadCinemaDetail; banner page positions are used
     * directly as indexes into it, so the banner must hold exactly one page per entry.
     */
    public JsonList movieList = new JsonList();//正在上映的影片
    /**
     * Read by the call action for its tel value; it holds no tel until the detail request
     * succeeds.
     */
    public JsonMap cinemaData = new JsonMap();//影院基本详细信息
    /**
     * Persists across showSession calls, so a previous movie's tab index carries over unless a
     * date matches displayDate or the bounds check resets it.
     */
    public int  selectedIndex=0;//当前选中场次
    @Override
    public void onNetReady() {
    }

    @Override
    public void initDatas(JumpParameter intentParams) {
        movieId = intentParams.getString("movieId");
        cinemaId = intentParams.getString("cinemaId");
        scheduleDate = intentParams.getString("time");
        displayDate =intentParams.getString("displayDate");
        // If no cinemaId came through the JumpParameter, both ids are reread from plain Intent
        // extras; scheduleDate and displayDate are not.
        if (StringUtil.isEmptyString(cinemaId)) {
            cinemaId = getIntent().getStringExtra("cinemaId");
            movieId = getIntent().getStringExtra("movieId");
        }
        // The request's callback writes into titleView, addressView, specialAdapter and
        // bannerView, which initViews binds.
        loadCinemaDetail();
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        nameView = findViewById(R.id.tvName);
        titleView = findViewById(R.id.tvTitle);
        describeView = findViewById(R.id.tvDescribe);
        recyclerView = findViewById(R.id.recyTs);
        callIcon = findViewById(R.id.ivCall);
        addressView = findViewById(R.id.tvAddress);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager=findViewById(R.id.viewpager);
        reXqLayout = findViewById(R.id.reXq);
        bannerView = findViewById(R.id.banner_view);
        // Feature tags are laid out in one horizontal row, and the override keeps the manager from
        // ever scrolling vertically.
        LinearLayoutManager manager = new LinearLayoutManager(me) {
            @Override
            public boolean canScrollVertically() {
                return false;  //禁止recycleview竖直滑动
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        specialAdapter = new MovieTagAdapter(R.layout.item_yingyuan_ts);
        recyclerView.setAdapter(specialAdapter);

    }

    /**
     * 检查所选场次是否正在售票中
     */
    public final void checkSession(int position) {
        // Only the reply's code is checked and its data is discarded; on success showSession reads
        // the sessions from movieList as it was loaded by loadCinemaDetail.
        WaitDialog.show(me, "");
        Parameter requestParams = new Parameter();
        requestParams.put("isNeedMovieSchedule", "1");
        requestParams.put("isNeedMovie", "1");
        // The banner position doubles as the movieList index, because the banner was created with
        // one marker per movie.
        requestParams.put("movieId", movieList.getJsonMap(position).getString("id"));
        requestParams.put("cinemaId", cinemaId);
        requestParams.put("movieScheduleDate", scheduleDate);
        HttpRequest.JSONPOST(me, "cinema/detail", requestParams.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception e) {
                WaitDialog.dismiss();
                String message;
                if (e == null) {
                    // Any code other than "1" only shows the server message, leaving the previous
                    // movie's tabs on screen.
                    if (response.getString("code").equals("1")) {
                        showSession(position);
                    } else {
                        message = response.getString("message");
                        ToastUtil.showShortToast(message);
                    }
                } else {
                    message = getString(R.string.network_anomaly);
                    ToastUtil.showShortToast(message);
                }
            }
        });
    }

    /**
     * 获取电影院顶部信息
     */
    public final void loadCinemaDetail() {
        WaitDialog.show(me, "");
        Parameter requestParams = new Parameter();
        requestParams.put("isNeedMovieSchedule", "1");
        requestParams.put("isNeedMovie", "1");
        requestParams.put("movieId", movieId);
        requestParams.put("cinemaId", cinemaId);
        // Latitude and longitude go along with the ids, and the reply's distance field is shown
        // ahead of the address.
        requestParams.put("latitude", AppConfig.latitude);
        requestParams.put("longitude", AppConfig.longitude);
        requestParams.put("movieScheduleDate", scheduleDate);
        HttpRequest.JSONPOST(me, "cinema/detail", requestParams.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception e) {
                WaitDialog.dismiss();
                String message;
                if (e == null) {
                    if (response.getString("code").equals("1")) {
                        JsonMap data = response.getJsonMap("data");
                        // Kept for the call action, which reads the tel value from it later.
                        cinemaData = response.getJsonMap("data");
                        titleView.setText(data.getString("name"));
                        addressView.setText(data.getString("distance") + " | " + data.getString("address"));
                        specialAdapter.setNewData(data.getList("specialList"));
                        movieList = data.getList("movieList");
                        // With no movies, the banner and description stay unset, while the name,
                        // address and feature tags above are already filled.
                        if (movieList.size() == 0) {
                            return;
                        }
                        // The markers only give the banner its page count; each carries the
                        // placeholder image, and bindData loads the real cover by position.
                        List<IntMarker> intMarkerList=new ArrayList<>();
                        for (int i = 0; i < movieList.size(); i++) {
                            intMarkerList.add(new IntMarker(R.mipmap.img_tupian_zhanwei));
                        }

                        // The description starts from the first movie, matching banner page 0.
                        JsonMap currMovieData = movieList.getJsonMap(0);
                        JsonList movieTagList = currMovieData.getList("movieTagList");//影片标签
                        String tag = "";
                        for (int i = 0; i < movieTagList.size(); i++) {
                            // Joins tag names with single spaces: names A, B, C give "A", then "A
                            // B", then "A B C", because the separator is added only once tag is
                            // non-empty.
                            tag = StringUtil.isEmptyString(tag) ? tag : tag + " ";
                            tag = tag + movieTagList.getJsonMap(i).getString("name");
                        }
                        // Format is origin/duration分钟/tags; for example origin X, duration 120 and
                        // tags "A B" give "X/120分钟/A B".
                        describeView.setText(
                                currMovieData.getString("movieOrigin") + "/" + currMovieData.getString("movieDuration") + "分钟/"+tag
                        );
                        bannerView.setAdapter(new BaseBannerAdapter<IntMarker>() {
                            @Override
                            public int getLayoutId(int layoutId) {
                                return R.layout.item_cust_banner;
                            }

                            @Override
                            public void bindData(BaseViewHolder<IntMarker> holder, IntMarker markerEntity, int position, int size) {
                                // The cover URL comes from movieList at the bound position, not
                                // from the marker.
                                Glide.with(me).load(movieList.getJsonMap(position).getString("movieCover"))
                                        .placeholder(R.mipmap.img_tupian_zhanwei).into((ImageView) holder.itemView.findViewById(R.id.banner_image));
                            }
                        });
                        BannerViewPager bannerViewPager = bannerView;
                        bannerViewPager.setIndicatorVisibility(View.GONE);
                        bannerViewPager.setPageMargin(me.getResources().getDimensionPixelOffset(R.dimen.dp8));
                        bannerViewPager.setScrollDuration(800);
                        // Left and right reveal widths are both the dp135 dimension, so the
                        // neighbouring covers show on both sides of the current one.
                        bannerViewPager.setRevealWidth(me.getResources().getDimensionPixelOffset(R.dimen.dp135),
                                me.getResources().getDimensionPixelOffset(R.dimen.dp135));
                        bannerViewPager.setPageStyle(8, 0.85f);
                        bannerViewPager.create(intMarkerList);// 设置数据，完成创建
                    } else {
                        message = response.getString("message");
                        ToastUtil.showShortToast(message);
                    }
                } else {
                    message = getString(R.string.network_anomaly);
                    ToastUtil.showShortToast(message);
                }
            }
        });
    }
    /**
     * 切换场次
     * @param position 影片下标
     */
    public final void showSession(int position) {
        // position must be a valid movieList index; it comes from the banner via checkSession.
        JsonMap currMovie = movieList.getJsonMap(position);
        nameView.setText(
                currMovie.getString("movieName")
        );
        //正在上映的影片时间场次设置
        JsonList movieTagList = currMovie.getList("movieTagList");//影片标签
        String tag = "";
        for (int i = 0; i < movieTagList.size(); i++) {
            // Same space-joined tag string as in loadCinemaDetail, rebuilt for the chosen movie.
            tag = StringUtil.isEmptyString(tag) ? tag : tag + " ";
            tag = tag + movieTagList.getJsonMap(i).getString("name");
        }
        describeView.setText(currMovie.getString("movieOrigin") +
                "/" + currMovie.getString("movieDuration") + "分钟/"+tag);
        JsonList scheduleList=currMovie.getList("scheduleList");//正在上映的影片场次
        // Clearing first makes the new movie's tabs replace the old ones instead of being appended
        // after them.
        dateList.clear();
        fragmentList.clear();
        String standardNames="";
        if(currMovie.getList("movieStandardList").size()>0){
            for(int b=0;b<currMovie.getList("movieStandardList").size();b++){
                // Each standard name gets two leading spaces; names S1 and S2 give "  S1  S2". The
                // same string goes into every date's parameters.
                standardNames +="  "+ currMovie.getList("movieStandardList").getJsonMap(b).getString("name");
            }
        }
        // One tab per schedule entry; when several dates equal displayDate, the last match sets
        // selectedIndex.
        for(int i=0;i<scheduleList.size();i++) {
           if( displayDate.equals(scheduleList.getJsonMap(i).getString("date"))){
                selectedIndex =i;
           }
            dateList.add(scheduleList.getJsonMap(i).getString("date"));
            // Each fragment gets its own map holding the movie, the cinema and that date,
            // alongside the date's sessionList.
            JsonMap param=new JsonMap();
            param.put("movieNo", currMovie.getString("id"));
            param.put("nameZs", standardNames);
            param.put("movieName", currMovie.getString("movieName"));
            param.put("movieCover", currMovie.getString("movieCover"));
            // The cinema name is read back from titleView, which loadCinemaDetail filled.
            param.put("cinemaName", titleView.getText().toString());
            param.put("cinemaNo", cinemaId);
            param.put("time",scheduleList.getJsonMap(i).getString("date"));
            fragmentList.add(SessionFragment
                    .newInstance(scheduleList.getJsonMap(i).getList("sessionList"),param));
        }

        // Guards a carried-over index: with 3 dates and selectedIndex 5 from an earlier movie it
        // falls back to 0, and with no dates it also becomes 0.
        if(selectedIndex>=fragmentList.size()){
            selectedIndex=0;
        }
        TabPagerAdapter tabPagerAdapter=new TabPagerAdapter(
                getSupportFragmentManager(),fragmentList,dateList
        );
        viewPager.setAdapter(tabPagerAdapter);
        // The offscreen limit equals the number of dates, so each date's fragment stays alive once
        // created.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(selectedIndex);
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
        // With adjust mode off, titles keep their natural width and the date strip scrolls when
        // wider than the screen.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return dateList == null ? 0 : dateList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 14dp by 3dp white line, round-cornered by 2dp, under
                // the selected title instead of matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 14));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#FFFFFF"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTitleView titleItem = new ScaleTitleView(context);
                titleItem.setText(dateList.get(index));
                titleItem.setTextSize(17f);
                titleItem.setNormalColor(getResources().getColor(R.color.color_fffff30));
                titleItem.setSelectedColor(getResources().getColor(R.color.white));
                titleItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a date title moves the pager, and the indicator follows through
                        // the binding made at the end of this method.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleItem;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Puts the indicator on selectedIndex right away, since setCurrentItem ran before the
        // navigator was attached.
        commonNavigator.onPageSelected(selectedIndex);
        // The indicator bound for the previous movie is let go, so only this one follows the pager.
        viewPager.clearOnPageChangeListeners();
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
        reXqLayout.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        // Banner page changes drive session loading: each newly selected movie triggers a
        // cinema/detail check before its tabs are rebuilt.
        bannerView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                checkSession(position);//检查当前电影是否正在出售
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the cinema detail screen, passing the cinema id under the key "id".
            case R.id.reXq:// 影院详情
                JumpParameter intentParams=new JumpParameter();
                intentParams.put("id",cinemaId);
                jump(MovieTheaterXqAty.class, intentParams);
                break;
            case R.id.ivCall:// 呼叫客服
                DialogUtil.showTipDialog(me, "温馨提示",
                        "是否要拨打客服电话", getString(R.string.mSure), getString(R.string.mCancel), new DialogUtil.ConfirmCancelListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                // The explanation dialog appears only while CALL_PHONE is missing;
                                // both the success and failure callbacks dismiss it.
                                if(!hasPermissions(new String[]{Manifest.permission.CALL_PHONE})){
                                    PermissionDialogUtil.showPermissionDialog(me,"拨打电话","开启拨打电话权限,为您提供电话联系商家服务。");
                                }
                                requestPermission(new String[]{Manifest.permission.CALL_PHONE}, new OnPermissionResponseListener() {
                                    @Override
                                    public void onSuccess(String[] permissions) {
                                        PermissionDialogUtil.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        // The dialed number is cinemaData's tel value, loaded by
                                        // loadCinemaDetail.
                                        Uri data = Uri.parse("tel:" + cinemaData.get("tel"));
                                        intent.setData(data);
                                        // The grant is checked again right before starting
                                        // ACTION_CALL, which needs CALL_PHONE; without it the call
                                        // is silently skipped.
                                        if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onFail() {
                                        PermissionDialogUtil.dismiss();
                                    }
                                });

                            }
                        });
                break;
        }
    }

    @Override
    public void onNetError(NetUtil.NetType type) {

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
