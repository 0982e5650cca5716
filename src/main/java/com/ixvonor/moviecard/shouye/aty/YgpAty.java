/*
 * Lists the trailers of one movie in a vertical RecyclerView and opens VideoAty for the one
 * tapped. The whole list comes from the launch parameter "data" under "movieVideoList", and no
 * network request is made. The tapped item's map is passed on unchanged as VideoAty's own "data"
 * parameter.
 */
package com.ixvonor.moviecard.shouye.aty;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.util.JsonMap;
import app.movie.adapter.VideoCardAdapter;
import app.net.NetUtil;
import app.util.StatusBarUtil;

import java.util.List;

/**
 * 预告片列表
 */
@Layout(R.layout.aty_jzall)
public class YgpAty extends BaseAty implements View.OnClickListener {
    public TitleBar titleBar;
    public RecyclerView recySc;
    public VideoCardAdapter videoCardAdapter;
    /**
     * The movie object received from the caller; only its "movieVideoList" is read.
     */
    public JsonMap jsonData = new JsonMap();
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
    public void initDatas(JumpParameter intentParams) {
        // The caller must pass a "data" object holding "movieVideoList", and the cast requires it
        // to be a JsonMap. videoCardAdapter is used at once, so initViews() must have run before this.
        jsonData = (JsonMap) intentParams.get("data");

        // The adapter shows the list exactly as received, in the caller's order.
        videoCardAdapter.setNewData(jsonData.getList("movieVideoList"));
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("预告片");
        recySc = findViewById(R.id.recySc);
        // The adapter starts empty and gets its items in initDatas.
        videoCardAdapter = new VideoCardAdapter(R.layout.item_ygp_all);
        recySc.setLayoutManager(new LinearLayoutManager(me));
        recySc.setAdapter(videoCardAdapter);
    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });

        videoCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is the list set in initDatas, so position indexes straight
                // into the movie's trailers.
                List<JsonMap> videoList = videoCardAdapter.getData();
                JumpParameter params = new JumpParameter();
                // The item's map is handed over as is, so VideoAty must read the same keys the
                // trailer list carries.
                params.put("data", videoList.get(position));
                jump(VideoAty.class, params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onNetError(NetUtil.NetType type) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
