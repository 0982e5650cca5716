/*
 * Shows a list of movies to watch with pull-to-refresh and load-more, fetched from
 * movie/getToWatchList ten records per page. pageNumber is shared state: the refresh listener
 * resets it to 1, the load-more listener raises it, and loadWatchList's callback lowers it again
 * when a later page comes back empty or fails. Page 1 replaces the adapter's data and later pages
 * are appended to it. Tapping a row opens OrderDetailsAty for that row's orderId and refreshes the
 * list when that screen responds.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnJumpResponseListener;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import app.movie.adapter.MovieAdapter;
import app.net.NetUtil.NetType;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import com.kongzue.baseokhttp.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import com.hjq.bar.OnTitleBarListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@Layout(R.layout.aty_juzhao)
public class DaikanAty extends BaseAty implements View.OnClickListener {
    /**
     * This is the page the next request asks for. It starts at 1 and is changed before each call,
     * so its current value is what loadWatchList sends.
     */
    public int pageNumber = 1;
    public TitleBar titleBar;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MovieAdapter adapter;

    public DaikanAty() {
        // creates a list that is never used
        new JsonList();
    }

    @Override
    public void initDatas(JumpParameter intentParams) {
        loadWatchList();
    }

    @Override
    public void onNetReady() {

    }

    /**
     * The callback reads refreshLayout and adapter, so initViews must have assigned both before a
     * response arrives.
     */
    public final void loadWatchList() {
        Parameter params = new Parameter();
        params.add("pageNumber", pageNumber);
        params.add("pageSize", 10);
        HttpRequest.JSONPOST(me, "movie/getToWatchList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception exception) {
                // Both indicators are stopped first, so neither stays visible on any branch,
                // including the early return below.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (exception == null) {
                    if (response.getString("code").equals("1")) {
                        JsonMap jsonObject = response.getJsonMap("data");
                        ArrayList arrayList = jsonObject.getList("recordList");
                        // Page 1 goes to setNewData and later pages go to addData. An empty first page still goes
                        // to setNewData rather than taking the "no more" branch.
                        if (pageNumber == 1) {
                            adapter.setNewData(arrayList);
                        } else {
                            // Example: with two pages loaded, load-more raises pageNumber to 3. If
                            // page 3 is empty, the toast shows and pageNumber drops back to 2, so
                            // the next load-more asks for page 3 again.
                            if (arrayList == null || arrayList.size() == 0) {
                                ToastUtil.showShortToast(getString(R.string.no_more));
                                pageNumber--;
                                return;
                            }
                            adapter.addData(arrayList);
                        }
                    } else {
                        // The guard keeps pageNumber from going below 1 when page 1 itself fails,
                        // so a later refresh or load-more still sends a valid page.
                        if (pageNumber > 1) pageNumber--;
                        ToastUtil.showShortToast(response.getString("message"));
                    }
                } else {
                    // This rolls the page back in the same way. The message is generic because the
                    // request itself failed and there is no server reply to show.
                    if (pageNumber > 1) pageNumber--;
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("待看");
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recySc);
        adapter = new MovieAdapter(R.layout.item_daikan);
        // emptyView is inherited from the base class. The adapter shows it while the list has no
        // records, for example after an empty first page.
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(me));
        recyclerView.setAdapter(adapter);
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
                // This reads the activity's adapter field rather than the callback's adapter
                // parameter; both refer to the adapter this listener is registered on.
                List<JsonMap> arr = DaikanAty.this.adapter.getData();

                JumpParameter params = new JumpParameter();
                params.put("orderId", arr.get(position).getString("orderId"));
                // When OrderDetailsAty responds, autoRefresh triggers the refresh listener below,
                // which reloads the list from page 1.
                jump(OrderDetailsAty.class, params, new OnJumpResponseListener() {
                    @Override
                    public void OnResponse(JumpParameter intentParams) {
                        refreshLayout.autoRefresh();
                    }
                });
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting before the call makes the response take the page-1 branch and replace
                // the list.
                pageNumber = 1;
                loadWatchList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, and the callback undoes this if the page
                // is empty or the request fails.
                pageNumber++;
                loadWatchList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetError(NetType event) {
    }
}
