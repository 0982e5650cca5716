/*
 * Lists help topics from "help/getList", ten per page, in a TitleOnlyAdapter with pull-to-refresh
 * and load-more. Tapping a row opens HelpAty with that topic's id and title. Paging follows one
 * shared counter, pageNumber: the refresh and load-more listeners set it, requestList sends it,
 * and the callback uses it to replace or append rows and to undo an advance that yielded nothing
 * or failed.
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
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixvonor.moviecard.base.BaseAty;

import app.movie.adapter.TitleOnlyAdapter;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;

import java.util.ArrayList;

@Layout(R.layout.aty_juzhao)
public class BzzxAty extends BaseAty implements View.OnClickListener {
    public TitleBar titleBar;

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Current 1-based page; it starts at 1 so the first load from initDatas replaces the empty
     * list.
     */
    public int pageNumber = 1;

    public TitleOnlyAdapter adapter;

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
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void initDatas(JumpParameter intentParams) {
        requestList();
    }

    /**
     * Posts pageNumber with pageSize 10; no other filter is sent.
     */
    public final void requestList(){
        Parameter params = new Parameter();
        params.add("pageNumber",pageNumber);
        params.add("pageSize",10);
        HttpRequest.JSONPOST(me,"help/getList",params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap data, Exception error) {
                // Ends both the refresh and load-more indicators up front, so neither keeps
                // spinning whatever the outcome.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if(error ==null){
                    if(data.getString("code").equals("1")){
                        JsonMap jb=data.getJsonMap("data");
                        ArrayList mList=jb.getList("recordList");
                        // On page 1 the whole list is swapped; on later pages the new rows are
                        // appended after those already shown.
                        if(pageNumber==1){
                            adapter.setNewData(mList);
                        }else{
                            // No rows on a later page: for example, load-more moved from 2 to 3
                            // and nothing came back, so pageNumber returns to 2 before the no-more
                            // toast and the adapter is left as it was.
                            if(mList==null||mList.size()==0){
                                pageNumber--;
                                ToastUtil.showShortToast(getString(R.string.no_more));
                                return;
                            }
                            adapter.addData(mList);
                        }

                    }else{
                        // A server rejection or network failure on page 2 or later undoes the
                        // increment; on page 1 the guard keeps the counter at 1.
                        if(pageNumber>1) pageNumber--;
                        ToastUtil.showShortToast(data.getString("message"));
                    }
                }else{
                    if(pageNumber>1) pageNumber--;
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));

                }
            }
        });
    }


    @Override
    public void initViews() {
        super.initViews();
        titleBar  = findViewById(R.id.title_bar);
        titleBar.setTitle("帮助中心");
        refreshLayout=findViewById(R.id.refreshLayout);
        recyclerView=findViewById(R.id.recySc);
        // The adapter is created here because setEvents attaches the item click listener to it, so
        // setEvents would fail if it ran before initViews.
        adapter=new TitleOnlyAdapter(R.layout.item_bzzx);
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
                // The cast requires the adapter's data to be a JsonList; position indexes that
                // same list, so the id and title come from the tapped row.
                JsonList array = (JsonList) adapter.getData();
                // HelpAty receives the topic's id and title as jump parameters under those two
                // keys.
                jump(HelpAty.class,new JumpParameter().put("id",array.getJsonMap(position).get("id")).put("title",array.getJsonMap(position).get("title")));

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the reply replace the rows rather than extend them.
                pageNumber=1;
                requestList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNumber advances before the request; the response handler undoes this when
                // the page comes back empty or fails.
                pageNumber++;
                requestList();
            }
        });

    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
