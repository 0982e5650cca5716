/*
 * Shows a pageable list of offline cinemas (isOffline "1") from cinema/getList and narrows it by
 * district, brand, special and a closest toggle. loadData seeds each filter list with a default
 * entry whose id is empty, then fires the three filter requests and the first cinema request;
 * filter records are appended as responses arrive. The three filter tabs share one panel and one
 * adapter, and the adapter's region type records which list is showing. Picking a filter or
 * toggling closest calls autoRefresh, whose listener resets pageNumber to 1 and reloads. Tapping a
 * cinema opens a picker over its price types, and the chosen entry is passed on to order
 * confirmation.
 */
package com.ixvonor.moviecard.xxth.fgt;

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

import com.kaituocn.moviecard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixvonor.moviecard.shouye.aty.SearchAty;
import com.ixvonor.moviecard.xxth.aty.ConfirmOrderXianxiaAty;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import app.movie.adapter.CinemaSimpleAdapter;
import app.movie.adapter.RegionAdapter;
import app.base.AppConfig;
import app.base.BaseFragment;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.ui.dialog.DialogUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@Layout(R.layout.fgt_xxth)
public class XxthFgt extends BaseFragment implements View.OnClickListener {


  /**
   * Set in onCreateView and released in onDestroyView.
   */
  public Unbinder unbinder;

  @BindView(R.id.tv_seach)
  public TextView tvSeach;


  public LinearLayout searchLayout;
  public RecyclerView cinemaRecycler;
  public CinemaSimpleAdapter cinemaAdapter;
  /**
   * The selected state of the district, brand and special tabs tracks which list the shared panel
   * shows, and at most one of the three is selected; closestView's selected state mirrors
   * closestValue.
   */
  public TextView districtView;
  public TextView brandView;
  public TextView specialView;
  public TextView closestView;
  public LinearLayout filterLayout;
  public RecyclerView filterRecycler;
  public RegionAdapter filterAdapter;
  public SmartRefreshLayout refreshLayout;

  /**
   * Eight empty maps shown as rows in initViews until the first page of results replaces them.
   */
  public final JsonList cinemaPlaceholders = new JsonList();
  /**
   * Each list starts with the default entry added in loadData, with id "", followed by server
   * records; every loadData call appends one more default entry.
   */
  public final JsonList specialList = new JsonList();
  public final JsonList districtList = new JsonList();
  public final JsonList brandList = new JsonList();

  /**
   * An empty id means no filter and is sent as-is; closestValue is "0" or "1"; pageNumber is
   * 1-based.
   */
  public String districtId = "";
  public String brandId = "";
  public String specialId = "";
  public String closestValue = "0";
  public int pageNumber = 1;

  /**
   * 创建实例
   */
  public static XxthFgt newInstance() {

    Bundle args = new Bundle();
    XxthFgt fragment = new XxthFgt();
    fragment.setArguments(args);
    return fragment;
  }

  /*
   * 加载数据
   */
  @Override
  public void loadData() {
    // The district default uses key "district" and the others use "name", matching the keys the
    // filter item click reads for the tab label.
    JsonMap specialItem = new JsonMap();
    specialItem.put("name", "特色");
    specialItem.put("id", "");
    specialList.add(specialItem);

    JsonMap districtItem = new JsonMap();
    districtItem.put("district", "全城");
    districtItem.put("id", "");
    districtList.add(districtItem);

    JsonMap brandItem = new JsonMap();
    brandItem.put("name", "品牌");
    brandItem.put("id", "");
    brandList.add(brandItem);

    // The four requests run without waiting for each other, so their callbacks can arrive in any
    // order.
    loadDistricts();
    loadBrands();
    loadSpecials();
    loadCinemas();
  }

  public final void loadDistricts() {
    Parameter params = new Parameter();
    params.add("pageNumber", -1);
    HttpRequest.JSONPOST(me, "district/getList", params.toParameterJson().toString(), new JsonResponseListener() {
      @Override
      public void onResponse(JsonMap response, Exception error) {
        // Success requires code "1"; otherwise the server's message is toasted, and a transport
        // error shows the network_anomaly toast.
        if (error == null) {
          if (response.getString("code").equals("1")) {
            JsonMap payload = response.getJsonMap("data");
            districtList.addAll(payload.getList("recordList"));
          } else {
            ToastUtil.showShortToast(response.getString("message"));
          }
        } else {
          ToastUtil.showShortToast(getString(R.string.network_anomaly));
        }
      }
    });
  }

  public final void loadCinemas() {
    Parameter params = new Parameter();
    // Built from the current filter fields, so a reload after any filter change sends the new
    // choice; 10 rows per page.
    params.add("pageNumber", pageNumber);
    params.add("pageSize", 10);
    params.add("brandId", brandId);
    params.add("district", districtId);
    params.add("isClosest", closestValue);
    params.add("isNeedMovie", "");
    params.add("isOffline", "1");
    // The stored coordinates are sent with every request, whether or not isClosest is "1".
    params.add("latitude", AppConfig.latitude);
    params.add("longitude", AppConfig.longitude);
    params.add("movieId", "");
    params.add("specialId", specialId);
    HttpRequest.JSONPOST(me, "cinema/getList", params.toParameterJson().toString(), new JsonResponseListener() {
      @Override
      public void onResponse(JsonMap response, Exception error) {
        // Both indicators are stopped before the result is checked, so they also stop on error.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (error == null) {
          if (response.getString("code").equals("1")) {
            JsonMap payload = response.getJsonMap("data");
            ArrayList list = payload.getList("recordList");
            // Page 1 replaces the adapter data, which also removes the placeholders. On a later
            // page an empty result steps pageNumber back: if page 3 comes back empty, pageNumber
            // returns to 2, so the next load-more asks for page 3 again.
            if (pageNumber == 1) {
              cinemaAdapter.setNewData(list);
            } else {
              if (list == null || list.size() == 0) {
                pageNumber--;
                ToastUtil.showShortToast(getString(R.string.no_more));
              } else {
                cinemaAdapter.addData(list);
              }
            }
          } else {
            ToastUtil.showShortToast(response.getString("message"));
          }
        } else {
          ToastUtil.showShortToast(getString(R.string.network_anomaly));
        }
      }
    });
  }

  public final void loadBrands() {
    Parameter params = new Parameter();
    // The server type here is "2" for brands and "1" in loadSpecials; these differ from the
    // adapter region types "2" and "3" used in onClick.
    params.add("type", "2");
    params.add("pageNumber", -1);
    HttpRequest.JSONPOST(me, "cinemaConfig/getList", params.toParameterJson().toString(), new JsonResponseListener() {
      @Override
      public void onResponse(JsonMap response, Exception error) {
        if (error == null) {
          if (response.getString("code").equals("1")) {
            JsonMap payload = response.getJsonMap("data");
            brandList.addAll(payload.getList("recordList"));
          } else {
            ToastUtil.showShortToast(response.getString("message"));
          }
        } else {
          ToastUtil.showShortToast(getString(R.string.network_anomaly));
        }
      }
    });
  }

  public final void loadSpecials() {
    Parameter params = new Parameter();
    params.add("pageNumber", -1);
    params.add("type", "1");
    HttpRequest.JSONPOST(me, "cinemaConfig/getList", params.toParameterJson().toString(), new JsonResponseListener() {
      @Override
      public void onResponse(JsonMap response, Exception error) {
        if (error == null) {
          if (response.getString("code").equals("1")) {
            JsonMap payload = response.getJsonMap("data");
            specialList.addAll(payload.getList("recordList"));
          } else {
            ToastUtil.showShortToast(response.getString("message"));
          }
        } else {
          ToastUtil.showShortToast(getString(R.string.network_anomaly));
        }
      }
    });
  }

  /**
   * 初始化View控件
   */
  @Override
  public void initViews() {
    super.initViews();
    searchLayout = findViewById(R.id.ll_sou);
    cinemaRecycler = findViewById(R.id.recyDy);
    // The same adapter later receives both the placeholders and the real pages.
    cinemaAdapter = new CinemaSimpleAdapter(R.layout.item_xxth);
    filterLayout = findViewById(R.id.liSxList);
    districtView = findViewById(R.id.tvQc);
    brandView = findViewById(R.id.tvPp);
    specialView = findViewById(R.id.tvTs);
    closestView = findViewById(R.id.tvLwzj);
    filterRecycler = findViewById(R.id.reSx);
    refreshLayout = findViewById(R.id.refreshLayout);

    cinemaRecycler.setLayoutManager(new LinearLayoutManager(me));
    cinemaRecycler.setAdapter(cinemaAdapter);
    // The placeholders let the list show eight rows before any data has loaded.
    cinemaPlaceholders.add(new JsonMap());
    cinemaPlaceholders.add(new JsonMap());
    cinemaPlaceholders.add(new JsonMap());
    cinemaPlaceholders.add(new JsonMap());
    cinemaPlaceholders.add(new JsonMap());
    cinemaPlaceholders.add(new JsonMap());
    cinemaPlaceholders.add(new JsonMap());
    cinemaPlaceholders.add(new JsonMap());
    cinemaAdapter.setNewData(cinemaPlaceholders);

    // One adapter serves all three filter tabs; onClick swaps its list, region type and selected
    // id.
    filterAdapter = new RegionAdapter(R.layout.item_shaixuan);
    filterRecycler.setLayoutManager(new LinearLayoutManager(me));
    filterRecycler.setAdapter(filterAdapter);
  }

  /**
   * 包含点击事件
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Tapping the tab that is already selected closes the panel. Tapping another tab switches
      // the panel's content and leaves only that filter tab selected.
      case R.id.tvQc:
        if (districtView.isSelected()) {
          filterLayout.setVisibility(View.GONE);
          districtView.setSelected(false);
          return;
        }
        filterLayout.setVisibility(View.VISIBLE);
        // Region type "1" marks the district list, and the filter item click reads it to decide
        // which field to update; setSelectedId highlights the current choice.
        filterAdapter.setRegionType("1");
        filterAdapter.setSelectedId(districtId);
        filterAdapter.setNewData(districtList);
        districtView.setSelected(true);
        brandView.setSelected(false);
        specialView.setSelected(false);
        break;
      case R.id.tvPp:
        if (brandView.isSelected()) {
          filterLayout.setVisibility(View.GONE);
          brandView.setSelected(false);
          return;
        }
        filterLayout.setVisibility(View.VISIBLE);
        filterAdapter.setRegionType("2");
        filterAdapter.setSelectedId(brandId);
        filterAdapter.setNewData(brandList);
        brandView.setSelected(true);
        districtView.setSelected(false);
        specialView.setSelected(false);
        break;
      case R.id.tvTs:
        if (specialView.isSelected()) {
          filterLayout.setVisibility(View.GONE);
          specialView.setSelected(false);
          return;
        }
        filterLayout.setVisibility(View.VISIBLE);
        filterAdapter.setRegionType("3");
        filterAdapter.setSelectedId(specialId);
        filterAdapter.setNewData(specialList);
        specialView.setSelected(true);
        brandView.setSelected(false);
        districtView.setSelected(false);
        break;
      // Closest does not use the panel: it flips closestValue between "0" and "1" and reloads
      // right away through the refresh listener.
      case R.id.tvLwzj:
        if (closestView.isSelected()) {
          closestValue = "0";
          closestView.setSelected(false);
        } else {
          closestValue = "1";
          closestView.setSelected(true);
        }
        refreshLayout.autoRefresh();
        break;
      // Tapping the panel's own background closes it and clears all three filter tabs.
      case R.id.liSxList:
        filterLayout.setVisibility(View.GONE);
        specialView.setSelected(false);
        brandView.setSelected(false);
        districtView.setSelected(false);
        break;
    }

  }

  /*
   * 返回包含 resource id 的 View
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // ButterKnife binds only tvSeach; the other views are looked up in initViews.
    final View view = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears tvSeach; calling it a second time throws, because the binding drops its target.
    unbinder.unbind();
  }

  @Override
  public void onResume() {
    super.onResume();
    checkNetworkState();
  }

  /*
   * 对用户可见时弹出提示框
   *
   * @param isVisibleToUser
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The offline info dialog appears each time the fragment becomes visible, but only when me is
    // an Activity; confirming does nothing further.
    if (isVisibleToUser) {
      if (me instanceof Activity) {
        DialogUtil.showOfflineInfoDialog(me, new DialogUtil.ConfirmListener() {
          @Override
          public void onConfirm() {

          }
        });
      }
    }
  }

  /**
   * Left empty, so network changes do not alter this screen.
   */
  @Override
  public void refreshNetworkUi() {

  }

  @Override
  public void onNetworkData(NetUtil.NetType event) {

  }

  /**
   * 设置监听
   */
  @Override
  public void setEvents() {
    // All four tabs and the panel background go through onClick.
    districtView.setOnClickListener(this);
    brandView.setOnClickListener(this);
    specialView.setOnClickListener(this);
    closestView.setOnClickListener(this);
    filterLayout.setOnClickListener(this);

    searchLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        jump(SearchAty.class);
      }
    });
    cinemaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Position i indexes the adapter's current data. The picker is given that cinema's
        // cinemaHouseTypePriceList, and the chosen entry is passed under "jsonMapJump".
        List<JsonMap> list = cinemaAdapter.getData();
        DialogUtil.showTypePickerDialog(me, list.get(i).getList("cinemaHouseTypePriceList"), new DialogUtil.ItemSelectListener() {
          @Override
          public void onItemSelected(JsonMap data) {
            JumpParameter params = new JumpParameter();
            params.put("jsonMapJump", data);
            jump(ConfirmOrderXianxiaAty.class, params);
          }
        });
      }
    });

    filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The region type picks which filter id and tab label to update. Choosing a default entry
        // stores id "" and restores the default label: picking 全城 sets districtId to "" and the
        // tab text to 全城. The panel stays open after a pick.
        List list = baseQuickAdapter.getData();
        filterAdapter.setSelectedId(((JsonMap) list.get(i)).getString("id"));
        switch (filterAdapter.getRegionType()) {
          case "1"://区域
            districtId = ((JsonMap) list.get(i)).getString("id");
            districtView.setText(((JsonMap) list.get(i)).getString("district"));
            break;
          case "2"://品牌
            brandId = ((JsonMap) list.get(i)).getString("id");
            brandView.setText(((JsonMap) list.get(i)).getString("name"));
            break;
          case "3"://特色
            specialId = ((JsonMap) list.get(i)).getString("id");
            specialView.setText(((JsonMap) list.get(i)).getString("name"));
            break;
        }
        // The redraw moves the highlight to the new choice, and autoRefresh triggers the refresh
        // listener, which reloads from page 1.
        filterAdapter.notifyDataSetChanged();
        refreshLayout.autoRefresh();
      }
    });

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the response replace the list rather than append to it.
        pageNumber = 1;
        loadCinemas();
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request; loadCinemas steps it back if the page comes back empty.
        pageNumber++;
        loadCinemas();
      }
    });
  }
}
