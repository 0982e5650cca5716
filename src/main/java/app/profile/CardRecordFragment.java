/*
 * Shows one type of card transaction records as a list that pages ten at a time. initViews takes
 * the type from the fragment arguments and binds the list, adapter and refresh layout. setEvents
 * makes pull-to-refresh reset to page 1 and load-more ask for the next page, and both then call
 * loadRecords, which loadData also calls for the first fetch. loadRecords and setEvents use
 * adapter and refreshLayout, so they rely on initViews having run first. Each response stops both
 * refresh indicators, then replaces the list, appends to it, or rolls pageNumber back and shows a
 * toast.
 */
package app.profile;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.movie.adapter.TransactionRecordAdapter;
import app.base.BaseFragment;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.ToastUtil;

import com.kaituocn.moviecard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseokhttp.util.Parameter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@Layout(R.layout.fgt_xsgp)
public class CardRecordFragment extends BaseFragment implements View.OnClickListener {
    public TransactionRecordAdapter adapter;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Starts at 1. Refresh resets it and load-more raises it before the request. An empty or failed
     * later page lowers it again, so the next load-more asks for the same page.
     */
    public int pageNumber = 1;
    public String recordType;

    @Override
    public void loadData() {
        loadRecords();//加载交易记录
    }

    @Override
    public void onNetworkData(NetUtil.NetType event) {

    }

    @Override
    public void refreshNetworkUi() {

    }

    /**
     * Stores id under the key "id"; initViews reads that key back into recordType, which every
     * records request sends.
     */
    public static CardRecordFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        CardRecordFragment fragment = new CardRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //请求卡交易记录
    public final void loadRecords() {
        // Reads pageNumber at call time, so callers must set it first, as the refresh and
        // load-more listeners do.
        Parameter params = new Parameter();
        params.add("pageNumber", pageNumber);
        params.add("recordType", recordType);
        params.add("pageSize", 10);
        HttpRequest.JSONPOST(me,"cardChangeRecord/getList",params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap json, Exception e) {
                // Both indicators are stopped before any branch, so whichever gesture started this
                // request ends on success, error and empty pages alike.
                refreshLayout.finishRefresh();//结束刷新和加载
                refreshLayout.finishLoadMore();
                String msg;
                if (e == null) {//请求无异常
                    if (json.getString("code").equals("1")) {//服务器数据解析成功
                        JsonMap object = json.getJsonMap("data");
                        ArrayList lists = object.getList("recordList");//解析到的交易记录列表
                        // Page 1 always goes to adapter.setNewData, even when the list is null or empty,
                        // and shows no toast.
                        if (pageNumber == 1) {//第一页数据重新加载
                            adapter.setNewData(lists);//加载第一页交易记录
                            return;
                        } else {
                            // Example: load-more moved pageNumber from 2 to 3; if page 3 comes
                            // back null or empty, it drops back to 2 and a "no more" toast shows,
                            // so the next load-more asks for page 3 again.
                            if (lists != null && lists.size() != 0) {
                                adapter.addData(lists);//加后面多页交易记录
                                return;
                            } else {//没有交易数据
                                pageNumber--;//返回上一页
                                msg = getString(R.string.no_more);
                            }
                        }
                    } else {
                        // The guard keeps pageNumber at 1 when the first page fails, so it never
                        // reaches 0.
                        if (pageNumber > 1) pageNumber--;//返回上一页
                        msg = json.getString("message");
                    }
                } else {//网络连接异常
                    if (pageNumber > 1) pageNumber--;//返回上一页
                    msg = getString(R.string.network_anomaly);
                }
                // Only error and empty-page paths get here; each success path returns early
                // without a toast.
                ToastUtil.showShortToast(msg);//提示信息
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        // Without arguments recordType stays null.
        if (getArguments() != null) {//请求的数据id
            recordType = getArguments().getString("id");
        }
        recyclerView = findViewById(R.id.recyDy);//交易记录列表
        refreshLayout = findViewById(R.id.refreshLayout);//刷新整个列表
        adapter = new TransactionRecordAdapter(R.layout.item_czjl);//初始化列表item
        recyclerView.setLayoutManager(new LinearLayoutManager(me));//列表布局
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNetworkState();
    }

    @Override
    public void setEvents() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting before the call makes the response replace the whole list through
                // setNewData rather than append to it.
                pageNumber = 1;//第一页数据
                loadRecords();//刷新交易记录
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber++;//增加一页数据
                loadRecords();//加载第n页交易记录
            }
        });
    }
}
