/*
 * Shows the signed-in user's "想看" (want to see) list as a paged, pull-to-refresh list of movie
 * cards. initViews builds the title bar, refresh layout and adapter, setEvents wires their
 * listeners, and initDatas starts the first load. loadCollectList posts the current pageNumber to
 * "movie/getCollectList"; its callback either replaces the list (page 1) or appends to it (later
 * pages). The refresh and load-more listeners change the shared pageNumber before calling
 * loadCollectList, and the callback steps it back when a page fails, so the counter always names
 * the last page that actually loaded.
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
import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.shouye.aty.MovieDetailsAty;

import app.movie.adapter.MovieCardAdapter;
import com.kongzue.baseokhttp.HttpRequest;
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
import java.util.List;
import com.hjq.bar.OnTitleBarListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 功能：想看列表；
 */

@Layout(R.layout.aty_juzhao)
public class XiangkanAty extends BaseAty implements View.OnClickListener {

    @Override
    public void onNetReady() {
    }
    @Override
    public void initDatas(JumpParameter extras) {
        // Loads page 1; the response callback relies on refreshLayout and adapter, which initViews
        // assigns.
        loadCollectList();
    }

    /*---------------------------- 列表分页参数 ----------------------------*/
    private int pageNumber = 1;

    /*---------------------------- UI 组件 ----------------------------*/
    private TitleBar titleBar;
    /**
     * A single layout serves both pull-to-refresh and load-more, so each response has to end both
     * animations.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the rows of every page loaded so far; page 1 replaces its data and later pages are
     * appended.
     */
    private MovieCardAdapter adapter;
    private JsonList typeArray = new JsonList();

    /*---------------------------- 生命周期 ----------------------------*/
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


    /*---------------------------- 数据加载 ----------------------------*/
    private void loadCollectList() {
        Parameter params = new Parameter();
        // Pages count from 1, and the server is asked for 10 rows per page.
        params.add("pageNumber", pageNumber);
        params.add("pageSize", 10);

        // One callback handles both a first or refreshed load and a load-more request; pageNumber
        // tells them apart.
        HttpRequest.JSONPOST(me, "movie/getCollectList", params.toParameterJson().toString(),  new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap json, Exception error) {
                // Both calls are made on every outcome, because this method cannot tell which
                // gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (error != null) {
                    // onLoadMore has already incremented pageNumber, so a failed page is rolled
                    // back; page 1 is never lowered, so the counter stays at least 1.
                    if (pageNumber > 1) pageNumber--;
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                } else {
                    // Any code other than "1" is a server-side failure: the page is rolled back
                    // the same way and the server's message is shown.
                    if (!json.getString("code").equals("1")) {
                        if (pageNumber > 1) pageNumber--;
                        ToastUtil.showShortToast(json.getString("message"));
                        return;
                    }
                    JsonMap data = json.getJsonMap("data");
                    // The rows are under data.recordList.
                    ArrayList dataList = data.getList("recordList");
                    // Page 1 (first load or pull-to-refresh) replaces the whole list, so old rows
                    // disappear after a refresh.
                    if (pageNumber == 1) {
                        adapter.setNewData(dataList);
                    } else {
                        // An empty later page means the end of the list. Example: on page 2,
                        // load-more sets pageNumber to 3, page 3 comes back empty, so pageNumber
                        // returns to 2 and the next load-more asks for page 3 again.
                        if (dataList == null || dataList.size() == 0) {
                            pageNumber--;
                            ToastUtil.showShortToast(getString(R.string.no_more));
                        } else {
                            adapter.addData(dataList);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /*---------------------------- UI 绘制 ----------------------------*/
    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("想看");

        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recySc = findViewById(R.id.recySc);
        // Each row uses the item_kdy layout; emptyView is shown while the adapter has no rows.
        adapter = new MovieCardAdapter(R.layout.item_kdy);
        adapter.setEmptyView(emptyView);
        recySc.setLayoutManager(new LinearLayoutManager(me));
        recySc.setAdapter(adapter);
    }

    /*---------------------------- 监听器 ----------------------------*/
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
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // The adapter's rows are JsonMap objects from recordList; the row's "id" is passed
                // to MovieDetailsAty under the key "id".
                List data = quickAdapter.getData();
                JumpParameter params = new JumpParameter();
                params.put("id", ((JsonMap) data.get(position)).getString("id"));
                jump(MovieDetailsAty.class, params);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Only the tvXx child view reacts; it opens MainActivity with "XXTH" set to "1".
                if (view.getId() == R.id.tvXx){
                    JumpParameter params = new JumpParameter();
                    params.put("XXTH", "1");
                    jump(MainActivity.class, params);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh always starts again from page 1, so the callback replaces the list
                // rather than appending to it.
                pageNumber = 1;
                loadCollectList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The counter is raised before the request, and the callback lowers it again if
                // the page fails or is empty.
                pageNumber++;
                loadCollectList();
            }
        });
    }

}
