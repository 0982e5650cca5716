/*
 * Shows one help article. The caller passes an id and a title: the id picks the article and the
 * title goes on the title bar. A POST to the help detail endpoint fetches the article, and its
 * HTML content is drawn in a transparent WebView. Server or network failures show as short toasts
 * and leave the page blank.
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

import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;

@Layout(R.layout.aty_help)
public class HelpAty extends BaseAty implements View.OnClickListener {

    public TitleBar titleBar;
    public WebView webView;

    /**
     * Path segment appended to "help/detail/". It starts empty and is replaced by the "id" jump
     * parameter before any request is built.
     */
    public String helpId = "";

    @Override
    public void initDatas(JumpParameter intentParams) {
        // Uses titleBar, which initViews sets, so initViews has to run first. The id is stored
        // before loadDetail because the request URL is built from it.
        helpId = intentParams.getString("id");
        titleBar.setTitle(intentParams.getString("title"));
        loadDetail();
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        webView = findViewById(R.id.webview);
        // configWebSettings comes from the base class and is applied before any content is loaded
        // into this WebView.
        configWebSettings(webView.getSettings(), webView);
        //设置背景透明
        webView.setBackgroundColor(Color.argb(0,0,0,0));
        //使用软件图层绘制
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onNetReady() {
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

    /**
     * 加载详情
     */
    public final void loadDetail() {
        // The article id travels in the URL path, so the Parameter body is empty. For id 7 the
        // endpoint is "help/detail/7".
        HttpRequest.POST(me, "help/detail/" + helpId, new Parameter(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception error) {
                String info;
                if (error == null) {
                    // Only code "1" counts as success. Any other code shows the server's "message"
                    // instead of content.
                    if (response.getString("code").equals("1")) {
                        //解析数据
                        JsonMap data = response.getJsonMap("data");
                        // The content string is loaded as UTF-8 HTML with a null base URL, so
                        // relative links in it have no page to resolve against.
                        webView.loadDataWithBaseURL(null, data.getString("content"), "text/html", "utf-8", null);
                    } else {
                        info = response.getString("message");
                        ToastUtil.showShortToast(info);
                    }
                } else {
                    // A non-null error means the request itself failed, so a fixed network message
                    // is shown instead of anything from the response.
                    info = getString(R.string.network_anomaly);
                    ToastUtil.showShortToast(info);
                }
            }
        });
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
