/*
 * Shows either the user service agreement or the privacy policy as HTML in a WebView, picking the
 * document from a "type" value. initViews finds the title bar and WebView and sets up the WebView.
 * initDatas then reads the type and loads the matching HTML string from AppConfig.configData, so
 * it depends on initViews having run first.
 */
package com.ixvonor.moviecard.wode.aty;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import app.base.AppConfig;
import app.net.NetUtil;
import app.util.StatusBarUtil;
import app.util.StringUtil;

import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;

/**
 * 功能：用户协议与隐私政策；
 */

@Layout(R.layout.aty_lxwm)
public class XieyiAty extends BaseAty implements View.OnClickListener {

    /*---------------------------- UI 组件 ----------------------------*/
    private WebView webView;
    /**
     * Its title is set in initDatas according to the document being shown.
     */
    private TitleBar titleBar;

    @Override
    public void onNetReady() {
    }
    @Override
    public void initDatas(JumpParameter extras) {
        // The type is taken from the JumpParameter extras first. If that is empty, it falls back
        // to the Intent's "type" extra, so callers may start this screen either way.
        String type = extras.getString("type");
        if (StringUtil.isEmptyString(type)){
            type= getIntent().getStringExtra("type");
        }
        // Only "1" selects the agreement; any other value shows the privacy policy.
        if (type.equals("1")) {
            titleBar.setTitle(R.string.user_service_Agreement);
            // The HTML text stored under "agreement" is loaded directly, with no base URL and as
            // UTF-8 text/html.
            webView.loadDataWithBaseURL(null, AppConfig.configData.getString("agreement"), "text/html", "utf-8", null);
        } else {
            titleBar.setTitle(R.string.privacy_Policy);
            webView.loadDataWithBaseURL(null, AppConfig.configData.getString("privacy"), "text/html", "utf-8", null);
        }
    }
    /*---------------------------- 生命周期 ----------------------------*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetError(NetUtil.NetType type) {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /*---------------------------- UI 绘制 ----------------------------*/
    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.webview);
        // The WebView's settings and the view itself go to configWebSettings before any content is
        // loaded.
        configWebSettings(webView.getSettings(), webView);
        // A transparent background lets the layout's own background show behind the HTML, and the
        // view is drawn in a software layer.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /*---------------------------- 监听器 ----------------------------*/
    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });


    }

}
