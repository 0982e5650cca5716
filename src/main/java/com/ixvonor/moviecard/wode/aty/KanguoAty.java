/*
 * Lists the movies the user has watched, ten per page, from "movie/getWatchedList" in a
 * RecyclerView inside a SmartRefreshLayout. pageNumber is the shared state: pull-to-refresh resets
 * it to 1 and load-more raises it before the request. The response then replaces the rows for page
 * 1, appends them for later pages, or steps the number back when nothing more came or the call
 * failed. Tapping a row opens OrderDetailsAty with that row's orderId, and a response from that
 * screen triggers a refresh.
 */
package com.ixvonor.moviecard.wode.aty;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixvonor.moviecard.base.BaseAty;

import com.kongzue.baseokhttp.HttpRequest;
import app.movie.adapter.MovieAdapter;
import app.net.NetUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnJumpResponseListener;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;

import java.util.ArrayList;
import java.util.List;
import com.hjq.bar.OnTitleBarListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@Layout(R.layout.aty_juzhao)
public class KanguoAty extends BaseAty implements View.OnClickListener {

    public TitleBar titleBar;
    //页数
    public int pageNumber = 1;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MovieAdapter adapter;
    private JsonList list = new JsonList();

    @Override
    public void initDatas(JumpParameter intentParams) {
        loadWatchedList();
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("看过");

        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.recySc);
        // Rows use item_daikan. The emptyView set next is shown whenever the adapter has no rows,
        // for example when page 1 comes back empty.
        adapter = new MovieAdapter(R.layout.item_daikan);

        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(me));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onNetReady() {

    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's own data is read, so the position lines up with the rows drawn
                // after refreshes and appends.
                List<JsonMap> list = KanguoAty.this.adapter.getData();
                JumpParameter params = new JumpParameter();
                params.put("orderId", list.get(position).getString("orderId"));
                // The listener runs when OrderDetailsAty sends a response back. autoRefresh then
                // fires onRefresh below, which reloads from page 1.
                jump(OrderDetailsAty.class, params, new OnJumpResponseListener() {
                    @Override
                    public void OnResponse(JumpParameter params) {
                        //刷新数据
                        refreshLayout.autoRefresh();
                    }
                });
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新事件
                pageNumber = 1;
                loadWatchedList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                pageNumber++;
                loadWatchedList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 加载看过列表
     */
    public final void loadWatchedList() {
        Parameter params = new Parameter();
        // Each page holds 10 records. A load-more while page 2 is shown sends pageNumber 3.
        params.add("pageNumber", pageNumber);
        params.add("pageSize", 10);
        HttpRequest.JSONPOST(me, "movie/getWatchedList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception error) {
                // Both indicators are finished on every response, so neither spinner keeps
                // running, whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                String info;
                if (error == null) {
                    if (response.getString("code").equals("1")) {
                        JsonMap data = response.getJsonMap("data");
                        ArrayList recordList = data.getList("recordList");
                        // Page 1 replaces all rows, even with an empty list, which lets the empty
                        // view appear.
                        if (pageNumber == 1) {
                            adapter.setNewData(recordList);
                        } else {
                            // Example: a load-more to page 3 that returns no records drops
                            // pageNumber back to 2 and shows the no-more toast, so the next
                            // load-more asks for page 3 again.
                            if (recordList == null || recordList.size() == 0) {
                                pageNumber--;
                                ToastUtil.showShortToast(getString(R.string.no_more));
                                return;
                            }
                            adapter.addData(recordList);
                        }
                        // A page that loaded keeps its number and skips the message handling
                        // below.
                        return;
                    }
                    // A code other than "1" falls through here and shows the server's message.
                    info = response.getString("message");
                } else {
                    info = getString(R.string.network_anomaly);
                }
                // Only failures reach here: the failed page is asked for again by the next load-more.
                if (pageNumber > 1) pageNumber--;
                ToastUtil.showShortToast(info);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetError(NetUtil.NetType event) {
    }
}
