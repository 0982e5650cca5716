package com.ixvonor.moviecard.shouye.aty;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import j.f.a.c.a.a;
import j.k.a.b_2;
import j.k.a.c_2;
import j.n.a.i.k_2;
import j.n.a.j.j_2;
import com.kongzue.baseokhttp.util.JsonMap;
import app.movie.adapter.VideoCardAdapter;
import app.net.BannerEvent;
import app.util.StatusBarUtil;

import java.util.List;

/**
 * 预告片列表
 */
@k_2(R.layout.aty_jzall)
public class YgpAty extends BaseAty implements View.OnClickListener {
    public TitleBar titleBar;
    public RecyclerView recySc;
    public VideoCardAdapter videoCardAdapter;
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
    public void I(j_2 intentParams) {
        // The caller must pass a "data" object holding "movieVideoList", and the cast requires it
        // to be a d_2. videoCardAdapter is used at once, so L() must have run before this.
        jsonData = (JsonMap) intentParams.b("data");

        videoCardAdapter.O(jsonData.getList("movieVideoList"));
    }

    @Override
    public void L() {
        super.L();
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // The title is fixed here rather than taken from the passed data.
        titleBar.A("预告片");
        recySc = (RecyclerView) findViewById(R.id.recySc);
        videoCardAdapter = new VideoCardAdapter(R.layout.item_ygp_all);
        recySc.setLayoutManager(new LinearLayoutManager(g));
        recySc.setAdapter(videoCardAdapter);
    }

    @Override
    public void h0() {
        titleBar.o(new c_2() {
            @Override
            public void a(TitleBar titleBar) {
                b_2.b(this, titleBar);
            }

            @Override
            public void b(TitleBar titleBar) {
                finish();
            }

            @Override
            public void c(TitleBar titleBar) {
                b_2.a(this, titleBar);
            }
        });

        videoCardAdapter.Q(new a.g_2() {
            @Override
            public void a(a adapter, View view, int position) {
                // The clicked row is read from videoCardAdapter's own list and passed whole to
                // VideoAty under the key "data".
                List<JsonMap> oList = videoCardAdapter.o();
                j_2 params = new j_2();
                params.d("data", oList.get(position));
                R(VideoAty.class, params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onNetError(BannerEvent.LifecycleEvent lifecycleEvent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
