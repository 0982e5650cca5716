/*
 * Shows a banner carousel and a paged list of movies for one category, taken from the "id"
 * argument. initViews reads the category and builds the views and adapter. setEvents wires
 * refresh, load-more and click handling, and loadData starts the banner and movie requests; both
 * dereference fields set in initViews, so it has to run first. The pageNumber field is shared by
 * the refresh and load-more listeners and the movie response handler. Both requests post JSON,
 * treat code "1" as success, and otherwise show the response message or a network error toast.
 */
package app.movie.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kaituocn.moviecard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.shouye.aty.MovieDetailsAty;

import app.base.BaseFragment;
import com.kongzue.baseokhttp.HttpRequest;
import app.movie.adapter.MovieCardAdapter;
import app.net.NetUtil;
import app.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.widget.title.IndexedTitle;
import app.widget.transform.TransformType;

import java.util.ArrayList;
import java.util.List;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.dialog.v3.TipDialog;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

@Layout(R.layout.fgt_ry)
public class MovieListFragment extends BaseFragment {

    /*  控件  */
    XBanner banner;
    RecyclerView recyclerView;
    MovieCardAdapter movieAdapter;
    /*  数据  */
    private String category = "1";
    List<IndexedTitle> banners = new ArrayList<>();
    SmartRefreshLayout refreshLayout;
    /**
     * Starts at 1, so the first loadMovies call replaces the list. Pull-to-refresh sets it back to
     * 1 and load-more increments it to 2, 3 and so on.
     */
    private int pageNumber = 1;

    /*  标签  */
    public static MovieListFragment newInstance(String category) {
        // Stores the category under "id", the key initViews reads back.
        Bundle args = new Bundle();
        args.putString("id",category);
        MovieListFragment fragment = new MovieListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // The two requests are independent, and their responses may arrive in either order.
        loadBanners();                        //加载轮播图
        loadMovies();
    }

    @Override
    public void refreshNetworkUi(){

    }

    //加载轮播图
    private void loadBanners() {
        // The wait dialog is shown only for the banner request. The movie request relies on the
        // refresh layout's own indicators, which its handler finishes.
        WaitDialog.show(me,"");
        Parameter params = new Parameter();
        params.add("position",category);
        // The request body is the parameter set serialized to a JSON string.
        HttpRequest.JSONPOST(me, "banner/getList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception error) {
                TipDialog.dismiss();
                if (error == null) {
                    String code = response.getString("code");
                    if (code.equals("1")) { //操作成功
                        // Cleared before refilling so that repeated loads do not stack entries.
                        // When recordList is empty the list is still cleared, but the banner is
                        // not given new data.
                        banners.clear();
                        JsonMap data = response.getJsonMap("data");
                        final JsonList recordList = data.getList("recordList");
                        if (recordList.size()!=0){
                            for(int i=0;i<recordList.size();i++){
                                // Each record gets one IndexedTitle with the same mipmap. The real image
                                // comes from the record's "url" in the loader below, so banners
                                // and recordList must stay the same size and share positions.
                                banners.add(new IndexedTitle(R.mipmap.img_banner));
                            }
                            banner.setBannerData(banners);
                            // The transformer and the image loader are set again on each
                            // successful response with records.
                            banner.setPageTransformer(TransformType.Scale);
                            banner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // RoundedCorners takes its radius in pixels, so the corners
                                    // are 60 px regardless of screen density.
                                    Glide.with(me)
                                            .load(recordList.getJsonMap(position).getString("url"))
                                            .placeholder(R.mipmap.img_tupian_zhanwei)
                                            .apply(new RequestOptions().transform(new RoundedCorners(60)))
                                            .into((ImageView) view);
                                }
                            });
                        }
                    } else {
                        ToastUtil.showShortToast(response.getString("message"));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    //加载影片列表
    private void loadMovies() {
        Parameter params = new Parameter();
        // Category "2" is sent as movieStage "0", and any other category is sent unchanged. For
        // example, category "1" gives movieStage "1".
        if (category.equals("2")){
            params.add("movieStage","0");
        }else{
            params.add("movieStage", category);
        }
        params.add("status", "1");
        // The page size is fixed at 10. The handler reads pageNumber again when the response
        // arrives, so its value at that moment decides whether the list is replaced or extended.
        params.add("pageNumber",pageNumber);
        params.add("pageSize",10);
        HttpRequest.JSONPOST(me, "movie/getList", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception error) {
                // Both indicators are finished before the result is checked, so a spinner stops on
                // errors as well as on success.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (error == null) {
                    String code = response.getString("code");
                    if (code.equals("1")) { //操作成功
                        JsonMap data = response.getJsonMap("data");
                        final JsonList recordList = data.getList("recordList");
                        // Only page 1 replaces the adapter data. Any other page appends.
                        if (pageNumber == 1) {
                            movieAdapter.setNewData(recordList);
                        } else {
                            if (recordList==null || recordList.size()==0) {
                                ToastUtil.showShortToast(getString(R.string.no_more));
                                // The counter steps back so the next load-more asks for the same
                                // page again. For example, a load-more moves it from 2 to 3; page
                                // 3 comes back empty, a toast is shown and it returns to 2. On a
                                // network error or a code other than "1", it stays advanced.
                                pageNumber--;
                            } else {
                                movieAdapter.addData(recordList);
                            }
                        }
                    } else {
                        ToastUtil.showShortToast(response.getString("message"));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    /*  控件  */
    @Override
    public void initViews() {
        super.initViews();

        if (getArguments() != null) {
            // This must be read before the adapter is built below, so that setMode gets the
            // argument value and not the default "1".
            category = getArguments().getString("id");
        }

        banner = findViewById(R.id.xbanner);
        recyclerView = findViewById(R.id.recyDy);
        movieAdapter = new MovieCardAdapter(R.layout.item_kdy);
        movieAdapter.setMode(category);
        // emptyView comes from the base fragment and is shown while the adapter has no data.
        movieAdapter.setEmptyView(emptyView);
        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(me));
        recyclerView.setAdapter(movieAdapter);
    }

    /**
     *  控件
     */
    @Override
    public void setEvents() {

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 before the request makes the response replace the whole list, not
                // append to it.
                pageNumber = 1;
                loadMovies();
            }
        });

        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request is built, so the request asks for the next page.
                pageNumber++;
                loadMovies();
            }
        });

        movieAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current list, which holds the JsonMap records passed
                // in by loadMovies.
                final List<JsonMap> movies = adapter.getData();
                JumpParameter params = new JumpParameter();
                // Passes the tapped record's "id" and the current category, as "type", to the
                // details screen.
                params.put("id", movies.get(position).getString("id"));
                params.put("type",category);
                jump(MovieDetailsAty.class, params);
            }
        });

        movieAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch(view.getId()){
                    case R.id.tvXx:
                        // A tap on the tvXx child opens MainActivity with XXTH set to "1". The row
                        // position is not used.
                        JumpParameter params = new JumpParameter();
                        params.put("XXTH","1");
                        jump(MainActivity.class, params);
                        break;
                }
            }
        });

        //轮播条
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
            }
        });

        //轮播条
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onNetworkData(NetUtil.NetType event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network state is checked on every resume. This class's own network callbacks,
        // onNetworkData and refreshNetworkUi, have empty bodies.
        checkNetworkState();
    }

}
