/*
 * Searches cinemas by a name keyword and shows them in a list with pull-to-refresh and load-more,
 * ten per page, sending the stored latitude and longitude with each request. The keyword comes
 * first from the fragment arguments and is later replaced by each SearchEvent posted on EventBus,
 * which starts a refresh. Refresh and load-more both set pageNumber and then call loadCinemas. Its
 * response handler replaces the list on page 1 and appends on later pages, and it steps pageNumber
 * back when a later page is empty or fails. Tapping a cinema opens the session picker with that
 * cinema's id.
 */
package app.cinema.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kaituocn.moviecard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixvonor.moviecard.shouye.aty.SelectSessionAty;

import app.base.AppConfig;
import app.base.BaseFragment;
import com.kongzue.baseokhttp.HttpRequest;
import app.model.SearchEvent;
import app.movie.adapter.CinemaSimpleAdapter;
import app.net.NetUtil;
import app.util.ToastUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Layout(R.layout.fgt_tz)
public class CinemaResultFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private CinemaSimpleAdapter cinemaAdapter;
    /**
     * Sent as the "name" field of every request. It starts empty and is overwritten by the
     * argument and by each search event.
     */
    private String keyword = "";
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page of the last request. It is set to 1 on refresh and raised on load-more. It is
     * lowered back when a later page is empty or fails, so the next attempt repeats it.
     */
    private int pageNumber = 1;
    private JsonList movieData = new JsonList();
    /**
     * Packs the three values under "id", "keyword" and "time_type"; initViews reads them back from
     * the arguments.
     */
    public static CinemaResultFragment newInstance(String cinemaId, String keyword, String timeType) {
        Bundle args = new Bundle();
        args.putString("id", cinemaId);
        args.putString("keyword", keyword);
        args.putString("time_type", timeType);
        CinemaResultFragment fragment = new CinemaResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The first load uses whatever pageNumber holds, which is 1 on a new fragment.
     */
    @Override
    public void loadData() {
        loadCinemas();
    }

    @Override
    public void refreshNetworkUi() {

    }

    @Override
    public void onNetworkData(NetUtil.NetType result) {

    }

    @Override
    public void initViews() {
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice, for example when views are rebuilt.
        super.initViews();
        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            String cinemaId = getArguments().getString("id");
            keyword = getArguments().getString("keyword");
            String timeType = getArguments().getString("time_type");
        }
        recyclerView = findViewById(R.id.recyDy);//fgt_tz 布局中的RecyclerView控件 id
        cinemaAdapter = new CinemaSimpleAdapter(R.layout.item_xxth);//设置item布局
        // The adapter shows this view in place of rows whenever its data is empty, including after
        // a page-1 load with no results.
        cinemaAdapter.setEmptyView(emptyView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(me));
        recyclerView.setAdapter(cinemaAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and delivering events to a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNetworkState();
    }

    /**
     * MAIN delivery lets the handler touch views even when the event is posted from a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearch(SearchEvent messageEvent) {
        keyword = messageEvent.getKeyword();
        String timeType = messageEvent.getTimeType();

        // Null until initViews runs. autoRefresh fires the refresh listener, which starts over at
        // page 1 with the new keyword.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void setEvents() {
        cinemaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<JsonMap> data = adapter.getData();
                // The adapter holds the JsonMap records as loaded, so position indexes straight
                // into them.
                String id = data.get(position).getString("id");
                JumpParameter params = new JumpParameter();
                params.put("cinemaId", id);
                jump(SelectSessionAty.class, params);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting before the call makes the response handler take the replace branch
                // rather than appending.
                pageNumber = 1;
                loadCinemas();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request. The response handler lowers it again if this page is
                // empty or fails.
                pageNumber++;
                loadCinemas();
            }
        });
    }


    private void loadCinemas() {
        Parameter paramBuilder = new Parameter();
        paramBuilder.put("pageNumber", pageNumber);
        paramBuilder.put("pageSize", 10);
        paramBuilder.put("isNeedMovie", "1");
        paramBuilder.put("latitude", AppConfig.latitude);
        paramBuilder.put("longitude", AppConfig.longitude);
        paramBuilder.put("name", keyword);
        HttpRequest.JSONPOST(me, "cinema/getList", paramBuilder.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(final JsonMap response, final Exception e) {
                // Both are finished on every response, whichever gesture started the request, so
                // neither indicator is left spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (null == e) {
                    // Only code "1" counts as success. Any other code shows the server's "message"
                    // text.
                    if (response.getString("code").equals("1")) {
                        JsonMap data = response.getJsonMap("data");
                        JsonList list = data.getList("recordList");
                        // Example: load-more from page 2 asks for page 3. If page 3 comes back
                        // empty, pageNumber returns to 2 and "no more" is shown. The next
                        // load-more asks for page 3 again.
                        if (pageNumber == 1)
                            cinemaAdapter.setNewData(list);
                        else {
                            if (null != list && list.size() != 0)
                                cinemaAdapter.addData(list);
                            else {
                                --pageNumber;
                                ToastUtil.showShortToast(getString(R.string.no_more));//没有更多信息
                            }
                        }
                    } else {
                        // The guard keeps pageNumber at 1 when a first-page request fails, so it
                        // never drops to 0.
                        if (pageNumber > 1) --pageNumber;
                        ToastUtil.showShortToast(response.getString("message"));//服务器返回错误信息
                    }
                } else {
                    if (pageNumber > 1) --pageNumber;
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));//网络异常
                }
            }
        });
    }


}
