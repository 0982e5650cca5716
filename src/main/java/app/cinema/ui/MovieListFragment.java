/*
 * Loads the first five movies of the stage given in the "id" argument and shows them in a banner
 * carousel. loadMovieList fills movieData and a placeholder list of the same size, fills the name,
 * score, stars and tag row from record 0, then builds the banner. The page-change callback
 * refreshes the same panel for each selected page and records currentIndex. Each panel change, and
 * each time the fragment becomes visible, posts a KeyValue of the cover and the stage on EventBus.
 */
package app.cinema.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.shouye.aty.MovieDetailsAty;
import com.willy.ratingbar.ScaleRatingBar;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.base.BaseFragment;
import com.kongzue.baseokhttp.HttpRequest;
import app.model.IntMarker;
import app.model.KeyValue;
import app.movie.adapter.MovieTagAdapter;
import app.net.NetUtil;
import app.util.ToastUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one stage of movies as a carousel. The selected movie's name, score, stars and tags sit
 * beside it, and its cover is posted on EventBus with movieStage.
 */
@Layout(R.layout.fgt_gz)
public class MovieListFragment extends  BaseFragment {

    /**
     * Banner items: one placeholder marker per record. The real covers are loaded in bindData by
     * position from movieData, so the two lists must stay the same length.
     */
    private final List<IntMarker> movieList = new ArrayList<>();
    private TextView nameText;
    private TextView scoreText;
    private ScaleRatingBar ratingBar;
    private RecyclerView tagRecycler;
    private MovieTagAdapter tagAdapter;
    /**
     * Defaults to "1" and is replaced by the argument. It is sent in the request and as the value
     * of every KeyValue posted.
     */
    private String movieStage = "1";
    private BannerViewPager<IntMarker> bannerView;
    /**
     * Index of the banner page selected last. setUserVisibleHint uses it to re-post that page's
     * cover.
     */
    private int currentIndex = 0;
    /**
     * Records from the last successful load. Banner binding, clicks and page changes all index
     * into it by banner position.
     */
    private JsonList movieData = new JsonList();

    /**
     * The stage is stored under "id", which initViews reads back into movieStage.
     */
    public static MovieListFragment newInstance(String movieStage) {
        Bundle args = new Bundle();
        args.putString("id", movieStage);
        MovieListFragment fragment = new MovieListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        loadMovieList();
    }

    @Override
    public void refreshNetworkUi() {

    }

    @Override
    public void onNetworkData(NetUtil.NetType result) {

    }

    private void loadMovieList() {
        // The wait dialog is dismissed first thing in the response handler, whatever the outcome.
        WaitDialog.show(me,"");
        Parameter paramBuilder = new Parameter();
        paramBuilder.put("movieStage", movieStage);
        // Always page 1 with size 5, so the carousel holds at most five movies.
        paramBuilder.put("pageNumber", 1);
        paramBuilder.put("pageSize", 5);
        paramBuilder.put("status", "1");
        HttpRequest.JSONPOST(me, "movie/getList", paramBuilder.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(final JsonMap response, final Exception e) {
                WaitDialog.dismiss();
                if (null == e) {
                    if (response.getString("code").equals("1")) {
                        // Cleared only on a success code, so a failed request leaves the earlier
                        // carousel and data in place.
                        movieList.clear();
                        JsonMap data = response.getJsonMap("data");
                        movieData = data.getList("recordList");
                        // With an empty record list, the panel and banner keep what they showed
                        // before.
                        if (movieData.size()!=0){
                            nameText.setText(movieData.getJsonMap(0).getString("movieName"));
                            scoreText.setText(movieData.getJsonMap(0).getString("movieScore")+"分");
                            // The score string is parsed and halved for the bar. For example,
                            // "8.6" gives a rating of 4.3.
                            Float score = Float.valueOf(movieData.getJsonMap(0).getString("movieScore"));
                            ratingBar.setRating(score/2f);
                            tagAdapter.setNewData(movieData.getJsonMap(0).getList("movieStandardList"));
                            // Posts record 0's cover together with the stage, matching the panel
                            // filled just above.
                            EventBus.getDefault().post(new KeyValue(movieData.getJsonMap(0).getString("movieCover"), movieStage));
                            // One placeholder per record. Their count sets how many pages the
                            // banner has.
                            for (int i = 0; i < movieData.size(); i++) {//添加占位图片
                                movieList.add(new IntMarker(R.mipmap.img_tupian_zhanwei));
                            }
                            bannerView.setAdapter(new BaseBannerAdapter<IntMarker>() {

                                @Override
                                public int getLayoutId(int viewType) {
                                    return R.layout.item_home_cust_banner;
                                }

                                @Override
                                public void bindData(BaseViewHolder<IntMarker> holder, IntMarker data, final int position, int pageSize) {
                                    // The cover URL of the record at this position is loaded by
                                    // Glide, with the placeholder shown until it arrives.
                                    Glide.with(me)
                                            .load(movieData.getJsonMap(position).getString("movieCover"))
                                            .placeholder(R.mipmap.img_tupian_zhanwei)
                                            .into((ImageView) holder.itemView.findViewById(R.id.banner_image));
                                    // A tap opens MovieDetailsAty with the record's "id".
                                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            JumpParameter params = new JumpParameter();
                                            params.put("id", movieData.getJsonMap(position).getString("id"));
                                            jump(MovieDetailsAty.class, params);
                                        }
                                    });
                                }

                            });
                            // 设置各种属性并启动轮播器
                            BannerViewPager<IntMarker> mViewPager = bannerView;
                            mViewPager.setIndicatorVisibility(View.GONE);//隐藏指示器
                            mViewPager.setPageMargin(me.getResources().getDimensionPixelOffset(R.dimen.dp8));
                            mViewPager.setScrollDuration(800);//轮播速度
                            mViewPager.setRevealWidth(me.getResources().getDimensionPixelOffset(R.dimen.dp20), me.getResources().getDimensionPixelOffset(R.dimen.dp20));
                            mViewPager.setPageStyle(8, 0.85f);//设置页面样式
                            // create is called last, after the adapter and every style setting,
                            // and builds the pages from the placeholder list.
                            mViewPager.create(movieList);
                        }
                    } else
                        ToastUtil.showShortToast(response.getString("message"));
                } else ToastUtil.showShortToast(getString(R.string.network_anomaly));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNetworkState();
    }

    @Override
    public void initViews() {
        super.initViews();
        if (getArguments() != null){
            // The argument overrides the "1" default.
            movieStage = getArguments().getString("id");
        }
        nameText = findViewById(R.id.tvName);
        scoreText = findViewById(R.id.tvFen);
        ratingBar = findViewById(R.id.simpleRatingBar);
        tagRecycler = findViewById(R.id.recyTag);
        bannerView = findViewById(R.id.banner_view);

        tagAdapter = new MovieTagAdapter(R.layout.item_movie_tag);
        // This layout manager reports no vertical scrolling. With the horizontal orientation set
        // below, the tag row scrolls only sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(me){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tagRecycler.setLayoutManager(layoutManager);
        tagRecycler.setAdapter(tagAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && (me instanceof Activity)){
            // movieList is filled only after a successful load, so currentIndex then points into
            // movieData. Before that, "" is posted as the cover.
            if (movieList.size()>0){
                EventBus.getDefault().post(new KeyValue(movieData.getJsonMap(currentIndex).getString("movieCover"), movieStage));
            }else {
                EventBus.getDefault().post(new KeyValue("", movieStage));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setEvents() {
        bannerView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // position comes from the banner, whose page count equals movieData's size. This
                // fills the panel the same way loadMovieList does for record 0.
                JsonMap data = movieData.getJsonMap(position);
                super.onPageSelected(position);
                currentIndex =position;
                EventBus.getDefault().post (new KeyValue(movieData.getJsonMap(position).getString("movieCover"),movieStage));
                nameText.setText(data.getString("movieName"));
                scoreText.setText(data.getString("movieScore")+"分");

                tagAdapter.setNewData(data.getList("movieStandardList"));
                Float score = Float.valueOf(data.getString("movieScore"));
                ratingBar.setRating(score/2f);
            }
        });
    }
}
