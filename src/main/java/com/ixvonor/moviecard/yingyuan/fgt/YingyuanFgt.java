/*
 * Lists cinemas page by page, with three filters (district, brand and special feature) and a
 * nearest-first toggle. loadData first puts a placeholder row with an empty id in each filter
 * list, then requests the real rows and the first cinema page, and each filter response is
 * appended after its placeholder. Tapping a filter header loads that filter's list into the shared
 * filter panel and marks the current choice. Picking a row stores its id in district, brandId or
 * specialId and triggers a refresh. Every refresh or load-more goes through loadCinemas, which
 * sends the current filter fields and pageNumber and then replaces or appends the adapter data.
 */
package com.ixvonor.moviecard.yingyuan.fgt;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kaituocn.moviecard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixvonor.moviecard.shouye.aty.SearchAty;
import com.ixvonor.moviecard.shouye.aty.SelectSessionAty;

import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import app.movie.adapter.CinemaCardAdapter;
import app.movie.adapter.RegionAdapter;
import app.base.AppConfig;
import app.base.BaseFragment;
import app.net.NetUtil;
import com.kongzue.baseokhttp.HttpRequest;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.fgt_yingyuan)
public class YingyuanFgt extends BaseFragment implements View.OnClickListener {

    public LinearLayout searchLayout;
    public RecyclerView cinemaRecycler;
    public SmartRefreshLayout refreshLayout;
    public TextView districtText;
    public TextView brandText;
    public TextView specialText;
    public TextView sortText;
    /**
     * Panel that holds filterRecycler, shown while a filter header is selected and hidden when
     * that header or the panel itself is tapped.
     */
    public LinearLayout filterLayout;
    /**
     * One recycler serves all three filters, and the region type of filterAdapter tells which list
     * it is showing.
     */
    public RecyclerView filterRecycler;
    public Unbinder unbinder;
    /**
     * Set by view binding in onCreateView rather than found in initViews.
     */
    @BindView(R.id.tv_seach)
    public TextView tvSeach;

    public CinemaCardAdapter cinemaAdapter;
    public RegionAdapter filterAdapter;
    /**
     * Each filter list starts empty, and loadData adds a placeholder row at index 0 before any
     * server rows are appended.
     */
    public JsonList specialList = new JsonList();
    public JsonList districtList = new JsonList();
    public JsonList brandList = new JsonList();

    /**
     * These ids are the filter values sent by loadCinemas. Each starts as the same empty string
     * the placeholder rows carry as id, so the placeholder is the row marked when a header first
     * opens.
     */
    public String district = "";
    public String brandId = "";
    public String specialId = "";
    /**
     * Sort flag sent as isClosest, flipped between "0" and "1" by the sort header.
     */
    public String isClosest = "0";

    /**
     * 1-based page. It is reset to 1 on refresh, raised on load-more, and rolled back when a later
     * page comes back empty or fails.
     */
    public int pageNumber = 1;

    /**
     * Attaches an empty argument Bundle, and no keys are read back from it in this class.
     */
    public static YingyuanFgt newInstance() {
        Bundle newFragmentArgs = new Bundle();
        YingyuanFgt newFragment = new YingyuanFgt();
        newFragment.setArguments(newFragmentArgs);
        return newFragment;
    }

    @Override
    public void loadData() {
        // The placeholders are added before the requests, so they stay at index 0 whatever order
        // the responses arrive in.
        JsonMap special = new JsonMap();
        special.put("name", "特色");
        special.put("id", "");
        specialList.add(special);

        // District rows carry their label under "district" rather than "name", so this placeholder
        // uses that key too.
        JsonMap district = new JsonMap();
        district.put("district", "全城");
        district.put("id", "");
        districtList.add(district);

        JsonMap brand = new JsonMap();
        brand.put("name", "品牌");
        brand.put("id", "");
        brandList.add(brand);

        // The three list requests and the cinema request are all sent at once and none waits for
        // another. The first cinema page therefore goes out with the initial filter values and
        // pageNumber 1.
        loadDistricts();
        loadBrands();
        loadSpecials();

        loadCinemas();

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
        cinemaRecycler = findViewById(R.id.recyDy);
        cinemaAdapter = new CinemaCardAdapter(R.layout.item_yingyuan, me);
        // BaseQuickAdapter shows this view when its data is empty, for example when page 1 of a
        // filtered refresh returns no rows.
        cinemaAdapter.setEmptyView(emptyView);
        refreshLayout = findViewById(R.id.refreshLayout);

        filterLayout = findViewById(R.id.liSxList);
        districtText = findViewById(R.id.tvQc);
        brandText = findViewById(R.id.tvPp);
        specialText = findViewById(R.id.tvTs);
        sortText = findViewById(R.id.tvLwzj);
        filterRecycler = findViewById(R.id.reSx);
        cinemaRecycler.setLayoutManager(new LinearLayoutManager(me));
        cinemaRecycler.setAdapter(cinemaAdapter);
        // Built once and reused for all three filters, while onClick swaps its data and region
        // type.
        filterAdapter = new RegionAdapter(R.layout.item_shaixuan);
        filterRecycler.setLayoutManager(new LinearLayoutManager(me));
        filterRecycler.setAdapter(filterAdapter);
    }


    @Override
    public void setEvents() {
        districtText.setOnClickListener(this);
        brandText.setOnClickListener(this);
        specialText.setOnClickListener(this);
        sortText.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(SearchAty.class);
            }
        });
        // Sends the tapped cinema's id to SelectSessionAty under the key cinemaId.
        cinemaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                List<JsonMap> data = baseQuickAdapter.getData();
                JumpParameter params = new JumpParameter();
                params.put("cinemaId", data.get(position).getString("id"));
                jump(SelectSessionAty.class, params);
            }
        });

        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                List<JsonMap> data = baseQuickAdapter.getData();
                // The row is marked as selected before the switch, so the highlight moves once
                // notifyDataSetChanged runs below.
                filterAdapter.setSelectedId(data.get(position).getString("id"));
                // onClick sets the region type to "1", "2" or "3" when a header opens the panel,
                // so the picked id goes to the filter that is showing.
                switch (filterAdapter.getRegionType()) {
                    case "1":
                        district = data.get(position).getString("id");
                        // District rows carry their label under "district", and brand and special
                        // rows under "name". This matches the placeholders built in loadData.
                        districtText.setText(data.get(position).getString("district"));
                        break;
                    case "2":
                        brandId = data.get(position).getString("id");
                        brandText.setText(data.get(position).getString("name"));
                        break;
                    case "3":
                        specialId = data.get(position).getString("id");
                        specialText.setText(data.get(position).getString("name"));
                        break;
                }
                filterAdapter.notifyDataSetChanged();
                // autoRefresh runs the refresh listener, which resets pageNumber to 1 and reloads
                // with the new filter. The panel stays open.
                refreshLayout.autoRefresh();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 1 makes loadCinemas replace the list instead of appending to it.
                pageNumber = 1;
                loadCinemas();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Raised before the request; the response handler undoes it when the page is
                // empty or fails.
                pageNumber++;
                loadCinemas();
            }
        });
    }

    /**
     * Tapping the open header again hides the panel. Opening one header loads its list and
     * restores its selected id. It also deselects the other filters, so only one is selected at a
     * time.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvQc:
                if (districtText.isSelected()) {
                    filterLayout.setVisibility(View.GONE);
                    districtText.setSelected(false);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                    filterAdapter.setRegionType("1");
                    // The stored filter id is handed over before setNewData, so the new rows draw
                    // with the current choice marked.
                    filterAdapter.setSelectedId(district);
                    filterAdapter.setNewData(districtList);
                    districtText.setSelected(true);
                    brandText.setSelected(false);
                    specialText.setSelected(false);
                }
                break;
            case R.id.tvPp:
                if (brandText.isSelected()) {
                    filterLayout.setVisibility(View.GONE);
                    brandText.setSelected(false);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                    filterAdapter.setRegionType("2");
                    filterAdapter.setSelectedId(brandId);
                    filterAdapter.setNewData(brandList);
                    brandText.setSelected(true);
                    districtText.setSelected(false);
                    specialText.setSelected(false);
                }
                break;
            case R.id.tvTs:
                if (specialText.isSelected()) {
                    filterLayout.setVisibility(View.GONE);
                    specialText.setSelected(false);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                    filterAdapter.setRegionType("3");
                    filterAdapter.setSelectedId(specialId);
                    filterAdapter.setNewData(specialList);
                    specialText.setSelected(true);
                    brandText.setSelected(false);
                    districtText.setSelected(false);
                }
                break;
            // The sort header leaves the panel alone, flips isClosest, and reloads from page 1
            // through autoRefresh.
            case R.id.tvLwzj:
                if (sortText.isSelected()) {
                    isClosest = "0";
                    sortText.setSelected(false);
                } else {
                    isClosest = "1";
                    sortText.setSelected(true);
                }
                refreshLayout.autoRefresh();
                break;
            // Tapping the panel itself closes it and deselects all three headers.
            case R.id.liSxList:
                filterLayout.setVisibility(View.GONE);
                specialText.setSelected(false);
                brandText.setSelected(false);
                districtText.setSelected(false);
                break;
        }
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
        // Binds tvSeach on the view from the base class, and the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // refreshPage from the base class runs on every resume.
        refreshPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears tvSeach through the Unbinder kept from onCreateView.
        unbinder.unbind();
    }


    /**
     * Requests the type "1" rows from cinemaConfig/getList with pageNumber -1 and appends
     * recordList after the placeholder. On failure it only shows a toast, and specialList keeps
     * just what it had.
     */
    public final void loadSpecials() {
        Parameter params = new Parameter();
        params.put("pageNumber", -1);
        params.put("type", "1");//数据字典类型 1：特色 2：品牌
        HttpRequest.JSONPOST(me, "cinemaConfig/getList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception e) {
                String msg;
                // Success means a code of "1". Any other code shows the server message, and an
                // exception shows the network error string.
                if (e == null) {
                    if (response.getString("code").equals("1")) {
                        JsonMap data = response.getJsonMap("data");
                        specialList.addAll(data.getList("recordList"));
                        return;
                    } else {
                        msg = response.getString("message");
                    }
                } else {
                    msg = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /**
     * Same request as loadSpecials but with type "2", and the rows are appended to brandList.
     */
    public final void loadBrands() {
        Parameter params = new Parameter();
        params.put("type", "2");//数据字典类型 1：特色 2：品牌
        params.put("pageNumber", -1);
        HttpRequest.JSONPOST(me, "cinemaConfig/getList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception e) {
                String msg;
                if (e == null) {
                    if (response.getString("code").equals("1")) {
                        JsonMap data = response.getJsonMap("data");
                        brandList.addAll(data.getList("recordList"));
                        return;
                    } else {
                        msg = response.getString("message");
                    }
                } else {
                    msg = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /**
     * Uses district/getList without a type. The filter click handler reads the label of these rows
     * under the "district" key.
     */
    public final void loadDistricts() {
        Parameter params = new Parameter();
        params.put("pageNumber", -1);
        HttpRequest.JSONPOST(me, "district/getList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception e) {
                String msg;
                if (e == null) {
                    if (response.getString("code").equals("1")) {
                        JsonMap data = response.getJsonMap("data");
                        districtList.addAll(data.getList("recordList"));
                        return;
                    } else {
                        msg = response.getString("message");
                    }
                } else {
                    msg = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }


    /**
     * Fetches one page of cinemas for the current filters, sort flag and location, asking for 10
     * rows per page. With pageNumber 1 the response replaces the adapter data, and later pages are
     * appended. An empty later page or a failed request rolls pageNumber back by one.
     */
    public final void loadCinemas() {
        Parameter params = new Parameter();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", 10);
        params.put("state", "1");
        params.put("brandId", brandId);// 品牌ID，用于筛选
        params.put("district", district);//地区ID，用于筛选
        params.put("isClosest", isClosest);//是否按离用户最近排序 0：否 1：是
        params.put("isNeedMovie", "1");//是否查询影院电影信息
        params.put("isOffline", "");
        // Latitude and longitude are read from AppConfig on each request, so a changed location
        // applies from the next refresh or page.
        params.put("latitude", AppConfig.latitude);//当前纬度
        params.put("longitude", AppConfig.longitude);//当前经度
        params.put("movieId", "");//电影id
        params.put("specialId", specialId);//特色id 用于筛选
        HttpRequest.JSONPOST(me, "cinema/getList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception e) {
                // Both finish calls run on every response because this handler cannot tell whether
                // a refresh or a load-more started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                String msg;
                if (e == null) {
                    if (response.getString("code").equals("1")) {
                        JsonMap data = response.getJsonMap("data");
                        ArrayList list = data.getList("recordList");
                        // Page 1 replaces the data even when the list comes back empty, so the
                        // empty view can appear after a filtered refresh.
                        if (pageNumber == 1) {
                            cinemaAdapter.setNewData(list);
                        } else {
                            if (list == null || list.size() == 0) {
                                // For example, load-more raised pageNumber from 2 to 3 and page 3
                                // came back empty, so it returns to 2 and the next load-more asks
                                // for 3 again.
                                pageNumber--;
                                msg = getString(R.string.no_more);
                                ToastUtil.showShortToast(msg);
                            } else {
                                cinemaAdapter.addData(list);
                            }
                        }
                        return;
                    } else {
                        msg = response.getString("message");
                    }
                } else {
                    msg = getString(R.string.network_anomaly);
                }

                // Rollback after a failure: a failed page 3 request goes back to 2, while page 1
                // is left unchanged so pageNumber stays at least 1.
                if (pageNumber > 1) pageNumber--;
                ToastUtil.showShortToast(msg);
            }
        });
    }
}
