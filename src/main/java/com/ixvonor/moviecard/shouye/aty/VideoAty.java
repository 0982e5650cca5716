/*
 * Plays one movie video. initDatas takes a JsonMap under "data", puts its movieVideoTitle in the
 * title bar and streams movieVideoUrl in the VideoView, with a MediaController attached for pause
 * and seek. The back button finishes the screen, and onDestroy stops playback.
 */
package com.ixvonor.moviecard.shouye.aty;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import app.net.NetUtil;
import app.util.StatusBarUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.util.JsonMap;

import com.hjq.bar.OnTitleBarListener;

@Layout(R.layout.aty_video)
public class VideoAty extends BaseAty implements View.OnClickListener {

    public TitleBar titleBar;
    public VideoView videoView;

    /**
     * Replaced in initDatas by the map passed under "data".
     */
    public JsonMap videoData=new JsonMap();

    @Override
    public void onNetReady() {
    }

    @Override
    public void initDatas(JumpParameter intentParams) {
        // The intent must carry a JsonMap under "data" with movieVideoTitle and movieVideoUrl.
        // titleBar and videoView must already be bound by initViews().
        videoData=(JsonMap)intentParams.get("data");
        titleBar.setTitle(videoData.getString("movieVideoTitle"));
        Uri videoUri= Uri.parse(videoData.getString("movieVideoUrl"));
        videoView.setVideoURI(videoUri);
        // Playback starts before the controller is attached; the controller only adds on-screen
        // pause and seek controls anchored to the video.
        videoView.start();
        //创建一个控制器
        MediaController controller= new MediaController(me);
        //设置VideoView和控制器关联
        controller.setAnchorView(videoView);
        //给videoView设置控制器
        videoView.setMediaController(controller);
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        videoView = findViewById(R.id.videoView);
    }

    @Override
    public void setEvents() {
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

        }
    }

    @Override
    public void onNetError(NetUtil.NetType type) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Status bar content is set to light (dark mode false) over the b2f color.
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the stream when the screen is destroyed, so playback does not go on after finish.
        videoView.stopPlayback();
    }
}
