/*
 * Lists the user's records of type "2" from "service/getList", ten per page, in a RecyclerView
 * inside a SmartRefreshLayout. Paging rests on one counter: refresh resets pageNumber to 1 and
 * load-more raises it before the request. The response then replaces the rows for page 1, appends
 * them for later pages, or lowers the counter again when a later page is empty or the request
 * fails. Failures show the server's message or a network toast.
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
import app.movie.adapter.TicketOrderAdapter;
import app.net.NetUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;

import java.util.ArrayList;
import com.hjq.bar.OnTitleBarListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@Layout(R.layout.aty_juzhao)
public class KjyxdAty extends BaseAty implements View.OnClickListener {

    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public TicketOrderAdapter adapter;
    private JsonList list = new JsonList();
    /**
     * 页数
     */
    public int pageNumber = 1;
    public SmartRefreshLayout refreshLayout;

    @Override
    public void initDatas(JumpParameter intentParams) {
        loadOrderList();
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("我的意向单");

        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.recySc);
        // Rows are drawn by TicketOrderAdapter with the item_kjcg layout.
        adapter = new TicketOrderAdapter(R.layout.item_kjcg);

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

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // Refresh always starts over from page 1, and page 1 replaces whatever rows were loaded
        // before.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新事件
                pageNumber = 1;
                loadOrderList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                pageNumber++;
                loadOrderList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 获取我的下单列表
     */
    public final void loadOrderList() {
        Parameter params = new Parameter();
        params.add("pageNumber", pageNumber);
        params.add("pageSize", 10);
        // Every request carries type "2" alongside the paging fields, so refresh and load-more ask
        // for the same list.
        params.add("type","2");
        HttpRequest.JSONPOST(me, "service/getList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception error) {
                // Both indicators are finished on every response, so neither spinner is left
                // running, whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                String info;
                if (error == null) {
                    if (response.getString("code").equals("1")) {
                        JsonMap data = response.getJsonMap("data");
                        ArrayList recordList = data.getList("recordList");
                        // Page 1 replaces all rows, so a refresh drops rows that earlier
                        // load-mores appended.
                        if (pageNumber == 1) {
                            adapter.setNewData(recordList);
                        } else {
                            // Example: a load-more to page 2 that returns no records drops
                            // pageNumber back to 1 and shows the no-more toast, so the next
                            // load-more asks for page 2 again.
                            if (recordList == null || recordList.size() == 0) {
                                pageNumber--;
                                ToastUtil.showShortToast(getString(R.string.no_more));
                                return;
                            }
                            adapter.addData(recordList);
                        }
                        // Successful pages keep their number and skip the message handling below.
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
