/*
 * Displays one message's HTML body in a WebView. initDatas takes the title and message id from the
 * jump parameters, and MessageAty passes both. loadDetail then fetches the message and, on code
 * "1", loads its content with a style rule placed in front of it. A server error shows the
 * server's message, and a network failure shows a generic toast.
 */
package com.ixvonor.moviecard.wode.aty;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.ixvonor.moviecard.base.BaseAty;

import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;

@Layout(R.layout.aty_lxwm)
public class MessageDetailAty extends BaseAty implements View.OnClickListener {

    @Override
    public void onNetReady() {

    }

    //消息详情查询
    private void loadDetail() {
        // messageId becomes part of the request path, so initDatas must set it before this call.
        HttpRequest.GET(me, "message/detail/" + messageId, new Parameter(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap jsonObject, Exception e) {
                if (e == null) {
                    // Only code "1" is treated as success. Of the returned data object, only its
                    // content field is used.
                    if (jsonObject.getString("code").equals("1")) {
                        JsonMap data = jsonObject.getJsonMap("data");
                        //注入正文文字颜色样式
                        // The content string is rendered as HTML with a null base URL. Relative
                        // links and images in it have no site to resolve against.
                        webView.loadDataWithBaseURL(null, "<style>body{color:#FF0000}</style>" + data.getString("content"), "text/html", "utf-8", null);
                    } else {
                        ToastUtil.showShortToast(jsonObject.getString("message"));
                    }
                } else {
                    // When the request fails, the WebView keeps whatever it showed before, which
                    // is nothing on first open.
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    TitleBar titleBar;
    WebView webView;

    private String messageId = "";

    @Override
    public void initDatas(JumpParameter intentParams) {
        // titleBar is read here, so initViews must already have assigned it. If the caller leaves
        // out "title", the bar shows whatever getString returns for a missing key.
        titleBar.setTitle(intentParams.getString("title"));
        messageId = intentParams.getString("id");
        loadDetail();
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.webview);
        // The web settings are configured in initViews. loadDetail is called only later, from
        // initDatas, so the settings are in place before any content loads.
        configWebSettings(webView.getSettings(), webView);
        //下面两句用于背景透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar bar) {
                // The left title bar button closes only this screen and returns to the message
                // list.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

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
}
