/*
 * Shows the contact page. HTML stored under "contactUs" in the app-wide AppConfig.configData is
 * drawn in a transparent WebView when the views are built, and this screen makes no network
 * request. The title bar's left button closes the screen.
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
import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;

@Layout(R.layout.aty_lxwm)
public class LxwmAty extends BaseAty implements View.OnClickListener {

    public TitleBar titleBar;
    public WebView webView;

    /**
     * Empty because the page content comes from AppConfig, not from jump parameters.
     */
    @Override
    public void initDatas(JumpParameter intentParams) {
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.webview);
        // The base class's configWebSettings is applied before the content load below, so that
        // load already uses those settings.
        configWebSettings(webView.getSettings(), webView);
        //设置背景透明
        webView.setBackgroundColor(Color.argb(0,0,0,0));
        //使用软件图层绘制
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The HTML is read once from AppConfig.configData's "contactUs" value as the views are set
        // up. A later change to that value does not reach a page that is already open.
        webView.loadDataWithBaseURL(null, AppConfig.configData.getString("contactUs"), "text/html", "utf-8", null);
    }

    @Override
    public void onNetReady() {
    }

    @Override
    public void setEvents() {
        // The title bar's left button only finishes this screen, and the page has no other
        // actions.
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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetError(NetUtil.NetType event) {
    }
}
