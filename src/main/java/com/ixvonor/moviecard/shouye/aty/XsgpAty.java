package com.ixvonor.moviecard.shouye.aty;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;
import app.cinema.ui.CinemaListFragment;
import com.kongzue.baseokhttp.HttpRequest;
import app.model.CinemaFilterEvent;
import app.movie.adapter.MovieTagAdapter;
import app.movie.adapter.RegionAdapter;
import app.movie.adapter.TabPagerAdapter;
import app.ui.dialog.ScaleTitleView;
import app.util.StatusBarUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.net.NetUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import com.kongzue.dialog.v3.TipDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.OnTitleBarListener;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 排片表 or 影院列表
 */
@Layout(R.layout.aty_xsgp)
@DarkStatusBarTheme(true)
public class XsgpAty extends BaseAty implements View.OnClickListener {
    public TitleBar titleBar;
    public final List<String> mTitleDataList = new ArrayList<>();
    public final List<Fragment> mFragments = new ArrayList<>();
    public TextView tvQc; // 全城
    public TextView tvPp; // 品牌
    public TextView tvTs; // 特色
    public TextView tvLwzj;
    public MagicIndicator magicIndicator;
    public ViewPager viewpager;
    public LinearLayout liSxList;
    public RecyclerView reSx;
    public RegionAdapter adapter;
    public ImageView ivCover;
    public TextView tvTitle;
    public TextView tvFen;
    public TextView tvName;
    public RecyclerView recyTag;
    public MovieTagAdapter movieTagAdapter;
    /**
     * Set from the intent's "id". Both the detail and schedule-date request paths are built from
     * it, and every date page receives it.
     */
    public String movieId = "";
    /**
     * An empty id means no filter. The placeholder row at the top of each option list carries "",
     * so picking it clears that filter.
     */
    public String qcId = ""; // 全城 区的id
    public String ppId = ""; // 品牌 id
    public String tsId = ""; // 特色 id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intentParams) {
        // movieId has to be set before movieInformation and getSchedule, since both build their
        // request path from it.
        movieId = intentParams.getString("id");
        movieInformation();
        getSchedule();
        // Each option list gets a placeholder row with an empty id before its request is sent. The
        // server records are appended after it, so the placeholder stays at position 0 and
        // selecting it resets that filter to "".
        JsonMap tsData = new JsonMap();
        tsData.put("name", "特色");
        tsData.put("id", "");
        tsyList.add(tsData);

        JsonMap qcData = new JsonMap();
        // The 全城 placeholder uses the "district" key because the item click reads the 全城 label
        // from "district". The other two lists are read from "name".
        qcData.put("district", "全城");
        qcData.put("id", "");
        qcyList.add(qcData);

        JsonMap ppData = new JsonMap();
        ppData.put("name", "品牌");
        ppData.put("id", "");
        ppyList.add(ppData);
        getQcData();
        getPpList();
        getTsList();
    }

    @Override
    public void initViews() {
        super.initViews();
        tvQc = (TextView) findViewById(R.id.tvQc);
        tvPp = (TextView) findViewById(R.id.tvPp);
        tvTs = (TextView) findViewById(R.id.tvTs);
        tvLwzj = (TextView) findViewById(R.id.tvLwzj);
        liSxList = (LinearLayout) findViewById(R.id.liSxList);
        reSx = (RecyclerView) findViewById(R.id.reSx);
        recyTag = (RecyclerView) findViewById(R.id.recyTag);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivCover = (ImageView) findViewById(R.id.ivCover);
        tvFen = (TextView) findViewById(R.id.tvFen);
        tvName = (TextView) findViewById(R.id.tvName);
        adapter = new RegionAdapter(R.layout.item_shaixuan);
        reSx.setLayoutManager(new LinearLayoutManager(me));
        reSx.setAdapter(adapter);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        movieTagAdapter = new MovieTagAdapter(R.layout.item_movie_tag);
        LinearLayoutManager layoutManager = new LinearLayoutManager(me) {
            @Override
            public boolean canScrollVertically() { // 这里就是控制垂直方向不滚动
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyTag.setLayoutManager(layoutManager);
        recyTag.setAdapter(movieTagAdapter);
    }

    /**
     * Loads the districts for the 全城 panel into qcyList, after its placeholder.
     */
    public final void getQcData() {
        Parameter requestParams = new Parameter();
        requestParams.add("pageNumber", -1);
        HttpRequest.JSONPOST(me, "district/getList", requestParams.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap data, Exception e) {
                if (e == null) {
                    // Only code "1" counts as success. Any other code shows the server's message,
                    // and a transport error shows the network toast. In both failure cases the
                    // list keeps only what it already held.
                    if (data.getString("code").equals("1")) {
                        JsonMap dataO = data.getJsonMap("data");
                        qcyList.addAll(dataO.getList("recordList"));
                    } else {
                        ToastUtil.showShortToast(data.getString("message"));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    /**
     * Fills the header (cover, title, score, cast, tags) from the movie detail and keeps the
     * detail in jsonData.
     */
    public final void movieInformation() {
        HttpRequest.POST(me, "movie/detail/" + movieId, new Parameter(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap data, Exception e) {
                if (e == null) {
                    if (data.getString("code").equals("1")) {
                        jsonData = data.getJsonMap("data");
                        Glide.with(me)
                                .load(jsonData.getString("movieCover"))
                                .placeholder(R.mipmap.img_tupian_zhanwei)
                                .error(R.mipmap.img_tupian_zhanwei)
                                .into(ivCover);
                        tvTitle.setText(jsonData.getString("movieName"));
                        // The score is shown with 分 appended, e.g. 8.5 becomes "8.5分".
                        tvFen.setText(jsonData.getString("movieScore") + "分");
                        JsonList moviePerformerList = jsonData.getList("moviePerformerList");
                        // Names are joined with "/", e.g. A, B, C gives "A/B/C". An empty
                        // performer list leaves only "主演：".
                        String zhuyan = "";
                        for (int i = 0; i < moviePerformerList.size(); i++) {
                            zhuyan = StringUtil.isEmptyString(zhuyan) ? zhuyan + moviePerformerList.getJsonMap(i).getString("moviePerformersName") :
                                    zhuyan + "/" + moviePerformerList.getJsonMap(i).getString("moviePerformersName");
                        }
                        tvName.setText("主演：" + zhuyan);
                        movieTagAdapter.setNewData(jsonData.getList("movieStandardList"));
                    } else {
                        ToastUtil.showShortToast(data.getString("message"));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });

    }

    public final void getPpList() {
        Parameter requestParams = new Parameter();
        // Same endpoint as getTsList. Type "2" results go to the 品牌 list and type "1" results go
        // to the 特色 list.
        requestParams.add("type", "2");
        requestParams.add("pageNumber", -1);
        HttpRequest.JSONPOST(me, "cinemaConfig/getList", requestParams.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap data, Exception e) {
                if (e == null) {
                    if (data.getString("code").equals("1")) {
                        JsonMap dataO = data.getJsonMap("data");
                        ppyList.addAll(dataO.getList("recordList"));
                    } else {
                        ToastUtil.showShortToast(data.getString("message"));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    /**
     * 获取排片列表
     */
    public final void getSchedule() {
        // This call is paired with TipDialog.A, which runs as the first step of the callback.
        // That call therefore happens on success, on an error code and on network failure alike.
        WaitDialog.show(me, "");
        HttpRequest.POST(me, "movie/getScheduleDates/" + movieId, new Parameter(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap data, Exception e) {
                TipDialog.dismiss();
                if (e == null) {
                    if (data.getString("code").equals("1")) {
                        JsonList dataA = data.getList("data");
                        // One tab per schedule date. Titles and fragments are appended in the same
                        // order, so index i in mTitleDataList and mFragments refers to the same
                        // date.
                        for (int i = 0; i < dataA.size(); i++) {
                            JsonMap c = dataA.getJsonMap(i);
                            mTitleDataList.add(c.getString("displayDate"));
                            mFragments.add(CinemaListFragment.newInstance(movieId, c.getString("date"), c.getString("displayDate")));
                        }

                        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragments, mTitleDataList);
                        viewpager.setAdapter(tabPagerAdapter);
                        // The offscreen limit covers every date page, so none is destroyed and
                        // rebuilt while swiping between dates.
                        viewpager.setOffscreenPageLimit(mFragments.size());
                        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
                        commonNavigator.setAdjustMode(false);
                        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                            @Override
                            public int getCount() {
                                return mTitleDataList == null ? 0 : mTitleDataList.size();
                            }

                            @Override
                            public IPagerIndicator getIndicator(Context context) {
                                LinePagerIndicator indicator = new LinePagerIndicator(context);
                                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                                indicator.setLineWidth(UIUtil.dip2px(context, 14.0));
                                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                                indicator.setColors(Color.parseColor("#FFFFFF"));
                                return indicator;
                            }

                            @Override
                            public IPagerTitleView getTitleView(Context context, final int index) {
                                ScaleTitleView scaleTitleView = new ScaleTitleView(context);
                                scaleTitleView.setText(mTitleDataList.get(index));
                                scaleTitleView.setTextSize(17);
                                scaleTitleView.setNormalColor(getResources().getColor(R.color.color_fffff30));
                                scaleTitleView.setSelectedColor(getResources().getColor(R.color.white));
                                // index is captured per title, so clicking a title moves the pager
                                // to the page built from the same position.
                                scaleTitleView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        viewpager.setCurrentItem(index);
                                    }
                                });
                                return scaleTitleView;
                            }
                        });
                        magicIndicator.setNavigator(commonNavigator);
                        ViewPagerHelper.bind(magicIndicator, viewpager);
                    } else {
                        ToastUtil.showShortToast(data.getString("message"));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    /**
     * Holds the movie detail once movieInformation succeeds. It is an empty object until then.
     */
    public JsonMap jsonData = new JsonMap();
    /**
     * 特色列表
     */
    public final void getTsList() {
        Parameter requestParams = new Parameter();
        requestParams.add("pageNumber", -1);
        requestParams.add("type", "1");
        HttpRequest.JSONPOST(me, "cinemaConfig/getList", requestParams.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap data, Exception e) {
                if (e == null) {
                    if (data.getString("code").equals("1")) {
                        JsonMap dataO = data.getJsonMap("data");
                        tsyList.addAll(dataO.getList("recordList"));
                    } else {
                        ToastUtil.showShortToast(data.getString("message"));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    /**
     * Option lists for the three filter panels. Each starts with its placeholder row and then gets
     * server records appended. Opening a tab hands the matching list to the one shared adapter.
     */
    public final JsonList tsyList = new JsonList();
    public final JsonList qcyList = new JsonList();
    public final JsonList ppyList = new JsonList();
    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
        tvQc.setOnClickListener(this);
        tvPp.setOnClickListener(this);
        tvTs.setOnClickListener(this);
        tvLwzj.setOnClickListener(this);
        liSxList.setOnClickListener(this);

        // One adapter serves all three panels. getRegionType tells which filter the clicked row
        // belongs to, so setRegionType must already have been called when the panel was opened.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<JsonMap> oList = adapter.getData();
                // The clicked id is stored on the adapter, and the notifyDataSetChanged below
                // redraws the rows with it.
                XsgpAty.this.adapter.setSelectedId(oList.get(position).getString("id"));
                switch (XsgpAty.this.adapter.getRegionType()) {
                    case "1": // 全城
                        qcId = oList.get(position).getString("id");
                        tvQc.setText(oList.get(position).getString("district"));
                        break;
                    case "2": // 品牌
                        ppId = oList.get(position).getString("id");
                        tvPp.setText(oList.get(position).getString("name"));
                        break;
                    case "3": // 特色
                        tsId = oList.get(position).getString("id");
                        tvTs.setText(oList.get(position).getString("name"));
                        break;
                }
                XsgpAty.this.adapter.notifyDataSetChanged();
                // The event always carries all four current values, not only the one that changed,
                // so a receiver gets the full filter state each time.
                EventBus.getDefault().post(new CinemaFilterEvent(qcId,ppId,tsId,sortFlag));
            }
        });
    }

    public String sortFlag = "0"; // tvLwzj 选中时为 "1"，否则为 "0"
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the selected tab closes the panel. Tapping another tab opens the panel with
            // that tab's list, preselects its stored id and deselects the other filter tabs.
            case R.id.tvQc:
                if(tvQc.isSelected()){
                    liSxList.setVisibility(View.GONE);
                    tvQc.setSelected(false);
                }else {
                    liSxList.setVisibility(View.VISIBLE);
                    // "1", "2" and "3" must match the cases in the item click handler.
                    adapter.setRegionType("1");
                    adapter.setSelectedId(qcId);
                    adapter.setNewData(qcyList);
                    tvQc.setSelected(true);
                    tvPp.setSelected(false);
                    tvTs.setSelected(false);
                }

                break;
            case R.id.tvPp:
                if(tvPp.isSelected()){
                    liSxList.setVisibility(View.GONE);
                    tvPp.setSelected(false);
                }else {
                    liSxList.setVisibility(View.VISIBLE);
                    adapter.setRegionType("2");
                    adapter.setSelectedId(ppId);
                    adapter.setNewData(ppyList);
                    tvPp.setSelected(true);
                    tvQc.setSelected(false);
                    tvTs.setSelected(false);
                }

                break;
            case R.id.tvTs:
                if(tvTs.isSelected()){
                    liSxList.setVisibility(View.GONE);
                    tvTs.setSelected(false);
                }else {
                    liSxList.setVisibility(View.VISIBLE);
                    adapter.setRegionType("3");
                    adapter.setSelectedId(tsId);
                    adapter.setNewData(tsyList);
                    tvTs.setSelected(true);
                    tvPp.setSelected(false);
                    tvQc.setSelected(false);
                }

                break;
            // Unlike the three filter tabs, this one acts at once: it toggles sortFlag and sends
            // the event without opening the panel.
            case R.id.tvLwzj:
                if(tvLwzj.isSelected()){
                    sortFlag = "0";
                    tvLwzj.setSelected(false);
                }else {
                    sortFlag = "1";
                    tvLwzj.setSelected(true);
                }
                EventBus.getDefault().post(new CinemaFilterEvent(qcId,ppId,tsId,sortFlag));
                break;
            // Tapping the panel area closes it and deselects the three filter tabs. The chosen
            // ids and sortFlag stay as they are.
            case R.id.liSxList:
                liSxList.setVisibility(View.GONE);
                tvTs.setSelected(false);
                tvPp.setSelected(false);
                tvQc.setSelected(false);
                break;
        }
    }

    @Override
    public void onNetError(NetUtil.NetType type) {

    }
}
