/*
 * Shows one movie's details screen. It reads a movie id and type from the jump parameters, then
 * posts a detail request whose reply fills the header, a cast row of up to four people, tag chips
 * and a two-tab pager of stills and trailers. The reply map is kept in detailData, and the click
 * handlers later pass it on to other screens. A separate collect request toggles the "want to see"
 * state and redraws that button from the shared collectState string. The views must be bound in
 * initViews before initDatas sends the request, because the response callback writes into them.
 */
package com.ixvonor.moviecard.shouye.aty;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.view.CustomViewpager;
import com.willy.ratingbar.ScaleRatingBar;

import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.dialog.v3.WaitDialog;
import app.movie.adapter.CastCardAdapter;
import app.movie.adapter.MovieTagAdapter;
import app.movie.adapter.TabPagerAdapter;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.profile.PhotoListFragment;
import app.profile.VideoListFragment;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.ui.dialog.ScaleTitleView;


import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 电影详情 页面
 */

@Layout(R.layout.aty_movie_details)
@DarkStatusBarTheme(true)
public class MovieDetailsAty extends BaseAty implements View.OnClickListener {
  private TitleBar titleBar;
  private TextView allNumText, typeText, nameText, englishNameText, descriptionText, durationText, timeText, scoreText,
      allPhotoText, collectText;
  private CustomViewpager viewPager;
  private ImageView addImage, bgImage;
  private TextView xsgpText, xxgpText;
  private LinearLayout collectLayout, buttonLayout;
  private RecyclerView yanyuanList, tagList;
  private CastCardAdapter yanyuanAdapter;
  private MovieTagAdapter tagAdapter;
  private MagicIndicator magicIndicator;
  private ScaleRatingBar ratingBar;
  /**
   * This list is shared with yanyuanAdapter from initViews() on, and loadMovieDetail fills it with
   * at most four entries.
   */
  private final JsonList actorList = new JsonList();
  private final List<String> tabTitles = new ArrayList<>();
  private final List<Fragment> fragments = new ArrayList<>();
  /**
   * Tracks the pager's selected tab, where 0 is stills and anything else is trailers. It starts at
   * 0 to match the pager's first page, and onPageSelected keeps it current.
   */
  private int pageIndex = 0;
  private String movieId = "", movieType = "";   // 电影id
  /**
   * Starts as an empty map, so a click that arrives before the detail reply passes an empty map to
   * the next screen; loadMovieDetail replaces it with the reply's "data" map.
   */
  private JsonMap detailData = new JsonMap();
  /**
   * The detail reply sets this from its "isCollect" field, and toggleCollect flips it. The UI
   * tests it with contains("0"), so any value without a "0" shows as collected.
   */
  private String collectState = "0";       //   0是未收藏    1是已经收藏


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @Override
  public void onResume() {
    super.onResume();

  }

  @Override
  public void onNetReady() {

  }

  @Override
  public void onNetError(NetUtil.NetType type) {

  }

  @Override
  public void initDatas(JumpParameter params) {
    // Both values come straight from the launching screen; movieId is appended to the detail and
    // collect request paths and forwarded to the trailer screen.
    movieId = params.getString("id");
    movieType = params.getString("type");

    // buttonLayout must already be bound by initViews() before this runs. Type "2" hides the
    // buttons; every other type shows them.
    if (movieType.equals("2")) buttonLayout.setVisibility(View.GONE);
    else buttonLayout.setVisibility(View.VISIBLE);
    loadMovieDetail();
  }

  @Override
  public void initViews() {
    super.initViews();
    titleBar = findViewById(R.id.title_bar);
    magicIndicator = findViewById(R.id.magic_indicator);
    viewPager = findViewById(R.id.viewpager);
    yanyuanList = findViewById(R.id.ryYanyuan);
    allNumText = findViewById(R.id.tvAllNum);
    timeText = findViewById(R.id.tvTime);
    typeText = findViewById(R.id.tvLeixing);
    scoreText = findViewById(R.id.tvFen);
    ratingBar = findViewById(R.id.simpleRatingBar);
    collectLayout = findViewById(R.id.liXk);
    buttonLayout = findViewById(R.id.liButton);
    addImage = findViewById(R.id.imgAdd);
    bgImage = findViewById(R.id.ivBg);
    nameText = findViewById(R.id.tvName);
    collectText = findViewById(R.id.tvXk);
    durationText = findViewById(R.id.tvTimeLong);
    descriptionText = findViewById(R.id.tvJianjie);
    englishNameText = findViewById(R.id.tvEName);
    xsgpText = findViewById(R.id.tvXsgp);
    xxgpText = findViewById(R.id.tvXxgp);
    allPhotoText = findViewById(R.id.tvAllPhoto);

    yanyuanAdapter = new CastCardAdapter(R.layout.item_yanyuan);
    // The cast row scrolls sideways. Its adapter is handed the shared actorList at once, so it
    // shows an empty row until the detail reply fills that list.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(me);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    yanyuanList.setLayoutManager(linearLayoutManager);
    yanyuanList.setAdapter(yanyuanAdapter);
    yanyuanAdapter.setNewData(actorList);

    tagList = findViewById(R.id.recyTag);
    // This anonymous manager only disables vertical scrolling; the tag row itself is laid out
    // horizontally like the cast row.
    LinearLayoutManager tagLayoutManager = new LinearLayoutManager(me) {
      @Override
      public boolean canScrollVertically() {
        // 返回false，禁止纵向滚动
        return false;
      }
    };
    tagLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    tagList.setLayoutManager(tagLayoutManager);
    // The tag adapter starts with no data; loadMovieDetail later gives it the reply's
    // "movieStandardList".
    tagAdapter = new MovieTagAdapter(R.layout.item_movie_tag);
    tagList.setAdapter(tagAdapter);
  }

  @Override
  public void setEvents() {
    // Five views route to onClick through this activity. The title bar's left button is handled
    // separately and closes the screen.
    allNumText.setOnClickListener(this);
    collectLayout.setOnClickListener(this);
    allPhotoText.setOnClickListener(this);
    xsgpText.setOnClickListener(this);
    xxgpText.setOnClickListener(this);
    titleBar.setOnTitleBarListener(new OnTitleBarListener() {
      @Override
      public void onLeftClick(TitleBar titleBar) {
        finish();
      }
    });


  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tvAllNum:
        JumpParameter intentParams = new JumpParameter();
        intentParams.put("data", detailData);
        // Passes the whole detail map instead of the movie id, so the cast screen works from data
        // already loaded here.
        jump(AllYanyuanAty.class, intentParams);
        break;
      case R.id.tvAllPhoto:
        // The same "all" link opens stills or trailers depending on the tab last reported by
        // onPageSelected. Both targets receive the full detail map.
        if (pageIndex == 0) {
          intentParams = new JumpParameter();
          intentParams.put("data", detailData);
          jump(JuZhaoAty.class, intentParams);

        } else {

          intentParams = new JumpParameter();
          intentParams.put("data", detailData);
          jump(YgpAty.class, intentParams);

        }
        break;
      case R.id.tvXsgp:
        intentParams = new JumpParameter();
        intentParams.put("id", movieId);
        jump(XsgpAty.class, intentParams);

        break;
      case R.id.tvXxgp:
        intentParams = new JumpParameter();
        // Returns to the main screen with an "XXTH" flag of "1"; how MainActivity reads that flag
        // is decided there.
        intentParams.put("XXTH", "1");
        jump(MainActivity.class, intentParams);
        break;

      case R.id.liXk:

        // The click only sends the request. The button's look changes when the reply arrives, not
        // now.
        toggleCollect();

        break;
    }
  }


  /**
   * 收藏电影
   */
  private void toggleCollect() {
    // A blocking wait dialog covers the screen until the reply arrives; the callback dismisses it
    // before anything else.
    WaitDialog.show(me, "");
    HttpRequest.POST(me, "movie/collect/" + movieId, new Parameter(), new JsonResponseListener() {
      @Override
      public void onResponse(JsonMap jsonObject, Exception e) {
        WaitDialog.dismiss();
        // Flips between "0" and "1" only when the request succeeds (code "1"); any value other than
        // "0" becomes "1". The same collect request is sent for both directions, so this local flip
        // is what keeps the button in step with each accepted press.
        if (e == null && jsonObject.getString("code").equals("1")) collectState = collectState.equals("0") ? "1" : "0";
        // This redraw runs after both successful and failed requests. On failure collectState is
        // unchanged, so the button simply shows its previous state again.
        if (collectState.contains("0")) {
          collectLayout.setSelected(false);
          addImage.setVisibility(View.VISIBLE);
          collectText.setText("想看");
        } else {
          collectLayout.setSelected(true);
          addImage.setVisibility(View.GONE);
          collectText.setText("已想看");
        }

        // Shows the server's message when a reply arrived, even one with a non-"1" code, and the
        // generic network error only when the request threw.
        ToastUtil.showShortToast(e == null ? jsonObject.getString("message") : getString(R.string.network_anomaly));
      }
    });
  }

  /**
   * 加载电影详情
   */
  private void loadMovieDetail() {
    WaitDialog.show(me, "");
    HttpRequest.POST(me, "movie/detail/" + movieId, new Parameter(), new JsonResponseListener() {
      @Override
      public void onResponse(JsonMap responseBean, Exception e) {
        WaitDialog.dismiss();
        if (e == null) {
          if (responseBean.getString("code").equals("1")) {
            // From here on every view reads from this map, and the onClick handlers forward it, so
            // replacing it affects later jumps too.
            detailData = responseBean.getJsonMap("data");


            Glide.with(me).load(detailData.getString("movieCover")).placeholder(R.mipmap.img_tupian_zhanwei).error(R.mipmap.img_tupian_zhanwei).into(bgImage);

            // The collect button is drawn with the same selected/visibility/text rules that
            // toggleCollect uses, so both paths keep the button consistent.
            collectState = detailData.getString("isCollect");
            if (collectState.contains("0")) {
              collectLayout.setSelected(false);
              addImage.setVisibility(View.VISIBLE);
              collectText.setText("想看");

            } else {
              collectLayout.setSelected(true);
              addImage.setVisibility(View.GONE);
              collectText.setText("已想看");
            }

            nameText.setText(detailData.getString("movieName"));

            String scoreValue = detailData.getString("movieScore");
            // The score string is shown as-is, but the rating bar gets half its numeric value,
            // e.g. "8.6" becomes 4.3 stars. This suggests a ten-point score shown on a five-star
            // bar.
            float score = Float.valueOf(scoreValue);
            scoreText.setText(scoreValue);

            ratingBar.setRating(score / 2);

            englishNameText.setText(detailData.getString("movieEnglishName"));
            descriptionText.setText(detailData.getString("movieDescription"));
            durationText.setText("时长 " + detailData.getString("movieDuration") + "分钟");

            timeText.setText(detailData.getString("releaseDate") + " " + detailData.getString("movieOrigin"));

            // The count adds performers and directors, e.g. 5 performers plus 2 directors gives
            // "全部7人", even though the cast row shows at most four of them.
            allNumText.setText("全部" + (detailData.getList("moviePerformerList").size() + detailData.getList("moveDirectorList").size()) + "人");


            // This list holds directors first and then performers, so directors take the first
            // places in the cast row.
            JsonList castList = new JsonList();
            castList.addAll(detailData.getList("moveDirectorList"));
            castList.addAll(detailData.getList("moviePerformerList"));

            // Entries are copied in order only while the shared list has fewer than four. With 2
            // directors and 5 performers, the row shows both directors and the first two
            // performers.
            for (int i = 0; i < castList.size(); i++) {
              if (actorList.size() < 4) {
                actorList.add(castList.getJsonMap(i));
              }
            }

            // Resetting the adapter's data makes it redraw the same list object it was given in
            // initViews, now filled.
            yanyuanAdapter.setNewData(actorList);

            JsonList tagArray = detailData.getList("movieTagList");
            String typeText = "";
            for (int i = 0; i < tagArray.size(); i++) {

              // Joins tag names with single spaces and no leading space: for names "剧情" and "爱情",
              // the first pass gives "剧情" and the second gives "剧情 爱情".
              typeText = StringUtil.isEmptyString(typeText) ? (typeText + tagArray.getJsonMap(i).getString("name")) : (typeText + " " + tagArray.getJsonMap(i).getString("name"));
            }

            tagAdapter.setNewData(detailData.getList("movieStandardList"));

            // The qualified name is needed because the local string above hides the field with the
            // same name.
            MovieDetailsAty.this.typeText.setText(typeText);


            // Titles and fragments are added as matching pairs, so index 0 is stills and index 1
            // is trailers in both lists. The navigator and onPageSelected rely on that order.
            tabTitles.add("剧照");
            tabTitles.add("预告片");
            fragments.add(PhotoListFragment.newInstance(detailData));
            fragments.add(VideoListFragment.newInstance(detailData));


            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
            viewPager.setAdapter(tabPagerAdapter);
            // The limit equals the fragment count, so both tab fragments stay alive instead of
            // being rebuilt when the user switches tabs.
            viewPager.setOffscreenPageLimit(fragments.size());


            // The link starts with the still count because the pager opens on the first tab; the
            // listener below switches the text on each tab change.
            allPhotoText.setText("全部" + detailData.getList("moviePicList").size() + "张");
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
              @Override
              public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

              }

              @Override
              public void onPageSelected(int position) {

                // Updating pageIndex here is what lets a later click on the "all" link open the
                // screen that matches the visible tab.
                pageIndex = position;
                if (position == 0) {

                  allPhotoText.setText("全部" + detailData.getList("moviePicList").size() + "张");
                } else
                  allPhotoText.setText("全部" + detailData.getList("movieVideoList").size() + "个");
              }

              @Override
              public void onPageScrollStateChanged(int state) {

              }
            });


            CommonNavigator commonNavigator = new CommonNavigator(me);
            commonNavigator.setAdjustMode(false);
            //设置显示模式
            commonNavigator.setAdjustMode(false);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
              @Override
              public int getCount() {
                // The tab count follows tabTitles, so the navigator shows exactly the titles added
                // above.
                return tabTitles == null ? 0 : tabTitles.size();
              }

              @Override
              public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator is a fixed 14dp by 3dp white bar with 2dp rounded corners,
                // whatever the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);// 指示器宽度固定为lineWidth
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 14));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setColors(Color.parseColor("#FFFFFF"));
                return indicator;
              }

              @Override
              public IPagerTitleView getTitleView(final Context context, final int index) {

                ScaleTitleView pagerTitleView = new ScaleTitleView(context);
                pagerTitleView.setText(tabTitles.get(index));
                // Colors switch between the two color resources as a tab becomes selected or
                // unselected.
                pagerTitleView.setTextSize(17);

                pagerTitleView.setNormalColor(getResources().getColor(R.color.color_fffff30));
                pagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // Tapping a title moves the pager, which fires onPageSelected and so also
                    // updates pageIndex and the "all" link text.
                    viewPager.setCurrentItem(index);
                  }
                });
                return pagerTitleView;
              }


            });

            magicIndicator.setNavigator(commonNavigator);

            // Binding forwards the pager's scroll and selection events to the indicator, so the
            // bar and title colors follow swipes as well as taps.
            ViewPagerHelper.bind(magicIndicator, viewPager);

          } else {
            // A reply with a non-"1" code leaves every view in its default state and only shows
            // the server's message.
            ToastUtil.showShortToast(responseBean.getString("message"));
          }
        } else {
          ToastUtil.showShortToast(getString(R.string.network_anomaly));
        }
      }
    });
  }


}
