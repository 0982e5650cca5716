/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. initDatas makes
 * the first request, the refresh listener resets the shared pageNumber and the load-more listener
 * advances it, and both then call loadMessages. The response replaces the adapter data for page 1
 * and appends it for later pages. pageNumber is rolled back when a later page fails or comes back
 * empty, so the next load-more asks for the same page again. Tapping a row opens a message detail
 * or an order detail screen, chosen by messageType, and marks the row read locally.
 */
package com.ixvonor.moviecard.wode.aty;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnJumpResponseListener;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixvonor.moviecard.base.BaseAty;

import com.kongzue.baseokhttp.HttpRequest;
import app.movie.adapter.MessageAdapter;
import app.net.NetUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;

import java.util.List;

@Layout(R.layout.aty_juzhao)
public class MessageAty extends BaseAty implements View.OnClickListener{

    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intentParams) {
        // The first request goes out with pageNumber at its initial 1. The response handler uses
        // refreshLayout and adapter, so both must be assigned before a response can arrive.
        loadMessages();
    }

    //查询消息列表
    private void loadMessages() {
        Parameter params = new Parameter();
        // pageNumber is a 1-based page index that this method shares with the refresh and
        // load-more listeners. Each page holds at most 10 records.
        params.add("pageNumber",pageNumber);
        params.add("pageSize",10);
        // The parameters are sent as a JSON body, not as form fields.
        HttpRequest.JSONPOST(me, "message/getList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap jsonObject, Exception e) {
                // Both indicators are stopped before any branch runs. A failed or empty response
                // therefore still ends the refresh or load-more gesture.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (e == null) {
                    // Only code "1" counts as success. Any other code shows the server's message
                    // instead.
                    if (jsonObject.getString("code").equals("1")){
                        List datas = jsonObject.getJsonMap("data").getList("recordList");
                        // Page 1 replaces every row. This also resets the list after a
                        // pull-to-refresh that follows several loaded pages.
                        if (pageNumber == 1){
                            adapter.setNewData(datas);
                        }else {
                            // Example: pages 1 and 2 are loaded, load-more raises pageNumber to 3,
                            // and the server returns an empty recordList. pageNumber goes back to
                            // 2, so the next load-more asks for page 3 again.
                            if (datas == null || datas.size() == 0){
                                pageNumber--;
                                ToastUtil.showShortToast(getString(R.string.no_more));
                            }else {
                                adapter.addData(datas);
                            }
                        }
                    }else {
                        // The guard keeps pageNumber at 1 or above when the first page itself
                        // fails.
                        if (pageNumber > 1) pageNumber--;
                        ToastUtil.showShortToast(jsonObject.getString("message"));
                    }
                } else {
                    if (pageNumber > 1) pageNumber--;
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    TitleBar titleBar;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    private int pageNumber = 1;

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("消息");
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recySc);
        // Each row uses the item_xtxx layout. The empty view is attached before the adapter is
        // bound to the list.
        adapter = new MessageAdapter(R.layout.item_xtxx);
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(me));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar bar) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes the adapter's current data. Paging keeps that data in display
                // order, so the tapped row and the list entry match.
                List<? extends JsonMap> datas = adapter.getData();
                // messageType "1" opens the message detail with the id and a fixed title. Any
                // other type opens the order detail by orderId.
                if (datas.get(position).getString("messageType").equals("1")){
                    JumpParameter params = new JumpParameter();
                    params.put("id",datas.get(position).getString("id"));
                    params.put("title","系统消息");
                    jump(MessageDetailAty.class,params);
                }else {
                    JumpParameter params = new JumpParameter();
                    params.put("orderId",datas.get(position).getString("orderId"));
                    jump(OrderDetailsAty.class, params, new OnJumpResponseListener() {
                        @Override
                        public void OnResponse(JumpParameter params) {

                        }
                    });
                }
                // The read flag is changed only on the local row, which is then redrawn. No
                // request is sent here.
                datas.get(position).put("isRead","1");
                adapter.notifyItemChanged(position);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so the response replaces the whole list.
                pageNumber = 1;
                loadMessages();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is incremented before the request. The response handler undoes
                // the increment on failure or on an empty page.
                pageNumber++;
                loadMessages();
            }
        });
    }

    private MessageAdapter adapter;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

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
    public void onNetError(NetUtil.NetType type) {

    }
}
