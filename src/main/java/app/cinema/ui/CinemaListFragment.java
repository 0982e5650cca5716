package app.cinema.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaituocn.moviecard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixvonor.moviecard.shouye.aty.SelectSessionAty;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import app.base.AppConfig;
import app.base.BaseFragment;
import com.kongzue.baseokhttp.HttpRequest;
import app.model.CinemaFilterEvent;
import app.movie.adapter.CinemaListAdapter;
import app.net.NetUtil;
import app.util.ToastUtil;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseframework.util.JumpParameter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@Layout(R.layout.fgt_xsgp)
public class CinemaListFragment extends BaseFragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public CinemaListAdapter adapter;
    public int pageNumber = 1;
    public String district = "";
    public String brandId = "";
    public String specialId = "";
    public String closest = "0";
    public String movieId, movieScheduleDate, displayDate;
    public SmartRefreshLayout refreshLayout;
    private JsonList filmPoster = new JsonList();

    public static CinemaListFragment newInstance(String movieId, String time, String displayDate) {
        Bundle bundle = new Bundle();
        bundle.putString("movieId", movieId);
        bundle.putString("time", time);
        bundle.putString("displayDate", displayDate);
        CinemaListFragment fragment = new CinemaListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData() {
        requestCinemas();
    }

    @Override
    public void onNetworkData(NetUtil.NetType event) {
    }

    @Override
    public void refreshNetworkUi() {
    }

    public final void requestCinemas() {
        Parameter params = new Parameter();
        params.add("pageNumber", pageNumber);
        params.add("pageSize", 10);
        params.add("state", "1");
        params.add("brandId", brandId);
        params.add("district", district);
        params.add("isClosest", closest);
        params.add("isOffline", "");
        params.add("latitude", AppConfig.latitude);
        params.add("longitude", AppConfig.longitude);
        params.add("movieId", movieId);
        params.add("movieScheduleDate", movieScheduleDate);
        params.add("specialId", specialId);
        HttpRequest.JSONPOST(me, "cinema/getList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap json, Exception e) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (e != null) {
                    if (pageNumber > 1) pageNumber--;
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                } else {
                    if (!json.getString("code").equals("1")) {
                        if (pageNumber > 1) pageNumber--;
                        ToastUtil.showShortToast(json.getString("message"));
                        return;
                    }
                    final ArrayList recordList = json.getJsonMap("data").getList("recordList");
                    if (pageNumber == 1) {
                        adapter.setNewData(recordList);
                    } else {
                        if (recordList == null || recordList.size() == 0) {
                            pageNumber--;
                            ToastUtil.showShortToast(getString(R.string.no_more));
                        } else {
                            adapter.addData(recordList);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            movieId = getArguments().getString("movieId");
            movieScheduleDate = getArguments().getString("time");
            displayDate = getArguments().getString("displayDate");
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyDy);
        adapter = new CinemaListAdapter(R.layout.item_xsgp);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(me));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setEvents() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final List<JsonMap> dataList = adapter.getData();
                JumpParameter params = new JumpParameter();
                params.put("movieId", movieId);
                params.put("cinemaId", dataList.get(position).getString("id"));
                params.put("time", movieScheduleDate);
                params.put("displayDate", displayDate);
                jump(SelectSessionAty.class, params);
            }
        });

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNumber = 1;
                requestCinemas();
            }
        });

        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                pageNumber++;
                requestCinemas();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNetworkState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearch(CinemaFilterEvent cinemaEvent) {
        district = cinemaEvent.getDistrict();
        brandId = cinemaEvent.getBrandId();
        specialId = cinemaEvent.getSpecialId();
        closest = cinemaEvent.getIsClosest();
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
}
