/*
 * Shows a cinema's description as HTML in a WebView titled "说明". initDatas takes the cinema id
 * from the jump parameter "id" and calls loadCinemaDetail. That method posts the id to
 * cinema/detail and loads the description field of the reply into the WebView. initViews must run
 * first, because the reply writes to webView.
 */
package com.ixvonor.moviecard.wode.aty;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import app.net.NetUtil;
import com.kongzue.baseokhttp.HttpRequest;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;

@Layout(R.layout.aty_lxwm)
public class TpsmAty extends BaseAty implements View.OnClickListener {

    private TitleBar titleBar;
    private WebView webView;
    /**
     * Empty until initDatas fills it. It is sent as cinemaId exactly as received, even when empty.
     */
    private String cinemaId = "";

    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter params) {
        cinemaId = params.getString("id");
        loadCinemaDetail();
    }

    @Override
    public void initViews() {
        super.initViews();

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("说明");
        webView = findViewById(R.id.webview);

        // 设置 WebView 属性
        WebSettings webSettings = webView.getSettings();
        // Shared WebView settings come from BaseAty's configWebSettings.
        super.configWebSettings(webSettings, webView);
        // 设置背景色为透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Draws the WebView in a software layer instead of a hardware one, alongside the
        // transparent background set above.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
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

    /**
     * 加载影院详情
     */
    private void loadCinemaDetail() {
        Parameter params = new Parameter();
        params.add("cinemaId", cinemaId);

        HttpRequest.JSONPOST(me, "cinema/detail", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap body, Exception e) {
                // No wait dialog is shown for this request, so a failure appears only as a toast.
                String msg;
                if (e == null) {
                    if (body.getString("code").equals("1")) {
                        JsonMap data = body.getJsonMap("data");
                        // With a null base URL, relative links in the description have no page to
                        // resolve against. The text is loaded as UTF-8 HTML.
                        webView.loadDataWithBaseURL(null, data.getString("description"), "text/html", "utf-8", null);
                    } else {
                        msg = body.getString("message");
                        ToastUtil.showShortToast(msg);
                    }

                } else {
                    msg = getString(R.string.network_anomaly);
                    ToastUtil.showShortToast(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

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
    public void onNetError(NetUtil.NetType event) {

    }

}
