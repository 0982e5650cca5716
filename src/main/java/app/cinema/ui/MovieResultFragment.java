/*
 * Searches movies by a name keyword and shows them as cards in a list with pull-to-refresh and
 * load-more, ten per page. The keyword comes first from the fragment arguments and is later
 * replaced by each SearchEvent, which triggers a refresh. Refresh and load-more set pageNumber and
 * call loadMovies. Its response handler replaces the list on page 1, appends on later pages, and
 * steps pageNumber back when a later page is empty or fails. Tapping a card opens movie details,
 * and tapping its tvXx child opens MainActivity with an "XXTH" flag.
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
import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.shouye.aty.MovieDetailsAty;

import app.base.BaseFragment;
import com.kongzue.baseokhttp.HttpRequest;
import app.model.SearchEvent;
import app.movie.adapter.MovieCardAdapter;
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
public class MovieResultFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private MovieCardAdapter movieAdapter;
    /**
     * Sent as the "name" field of each request. It starts empty and is overwritten by the argument
     * and by every search event.
     */
    private String keyword = "";
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page of the last request. It is reset to 1 on refresh and raised on load-more. It is
     * lowered again when that page comes back empty or fails, so the next load-more asks for it
     * again.
     */
    private int pageNumber = 1;
    private JsonList movieData = new JsonList();
    /**
     * Stores the three values under "id", "keyword" and "time_type", which initViews reads back.
     */
    public static MovieResultFragment newInstance(String cinemaId, String keyword, String timeType) {
        Bundle args = new Bundle();
        args.putString("id", cinemaId);
        args.putString("keyword", keyword);
        args.putString("time_type", timeType);
        MovieResultFragment fragment = new MovieResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // The first load uses pageNumber as it stands, which is 1 on a fresh fragment.
        loadMovies();
    }

    @Override
    public void refreshNetworkUi() {

    }

    @Override
    public void onNetworkData(NetUtil.NetType result) {

    }

    @Override
    public void initViews() {
        // The isRegistered check is needed because EventBus throws when a subscriber that is
        // already registered registers again.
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
        movieAdapter = new MovieCardAdapter(R.layout.item_kdy);//设置item布局
        // The adapter swaps in this view whenever it has no rows, for example after a first page
        // with no matches.
        movieAdapter.setEmptyView(emptyView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(me));
        recyclerView.setAdapter(movieAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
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
     * MAIN mode delivers on the main thread, so the handler can call into views even if the event
     * was posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearch(SearchEvent messageEvent) {
        keyword = messageEvent.getKeyword();
        String timeType = messageEvent.getTimeType();

        // refreshLayout is null before initViews. autoRefresh runs the refresh listener, which
        // resets to page 1 and reloads with the new keyword.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void setEvents() {
        movieAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds the JsonMap records as loaded; the tapped one's id opens
                // the details screen under "id".
                List<JsonMap> data = adapter.getData();
                String id = data.get(position).getString("id");
                JumpParameter params = new JumpParameter();
                params.put("id", id);
                jump(MovieDetailsAty.class, params);
            }
        });
        // Only taps on the tvXx child act. Taps on any other child view id are ignored here.
        movieAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tvXx) {
                    JumpParameter params = new JumpParameter();
                    params.put("XXTH", "1");
                    jump(MainActivity.class, params);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Setting page 1 before loading makes the response replace the list instead of
                // appending to it.
                pageNumber = 1;
                loadMovies();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request. A failed or empty page is undone in the response
                // handler.
                pageNumber++;
                loadMovies();
            }
        });
    }


    /**
     * Each request posts name, page number, page size 10 and status "1" as JSON to movie/getList.
     */
    private void loadMovies() {
        Parameter paramBuilder = new Parameter();
        paramBuilder.put("name", keyword);
        paramBuilder.put("pageNumber", pageNumber);
        paramBuilder.put("pageSize", 10);
        paramBuilder.put("status", "1");
        HttpRequest.JSONPOST(me, "movie/getList", paramBuilder.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(final JsonMap response, final Exception e) {
                // Both indicators are finished on each response, because either gesture may have
                // started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (null == e) {
                    // Success is code "1" only. Any other code shows the server's "message".
                    if (response.getString("code").equals("1")) {
                        JsonMap data = response.getJsonMap("data");
                        JsonList list = data.getList("recordList");
                        // Example: on page 4, an empty list sets pageNumber back to 3 and shows
                        // "no more", so the next load-more retries page 4.
                        if (pageNumber == 1)
                            movieAdapter.setNewData(list);
                        else {
                            if (null != list && list.size() != 0)
                                movieAdapter.addData(list);
                            else {
                                --pageNumber;
                                ToastUtil.showShortToast(getString(R.string.no_more));//没有更多信息
                            }
                        }
                    } else {
                        // Not lowered below 1, so a failed refresh leaves pageNumber at 1.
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
