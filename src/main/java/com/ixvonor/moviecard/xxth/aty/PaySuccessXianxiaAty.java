/*
 * Shows the success screen for an offline payment, with a tip text read from the shared config map
 * under offlineSuccessInfo. The view-order button opens the order list and finishes this screen,
 * so pressing back from the order list does not return here. The back arrow only finishes.
 */
package com.ixvonor.moviecard.xxth.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.wode.aty.OrderListAty;

import app.base.AppConfig;
import app.net.NetUtil;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseokhttp.util.JsonList;

@Layout(R.layout.aty_pay_success_xianxia)
public class PaySuccessXianxiaAty extends BaseAty implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView viewOrderButton;
    private TextView tipText;

    private final JsonList mAreaArray = new JsonList();


    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intent) {


    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        viewOrderButton = findViewById(R.id.tvCkdd);
        tipText = findViewById(R.id.tvTip);

        // The tip is filled in initViews, right after tipText is found, because that is the first
        // point where the view exists.
        tipText.setText(AppConfig.configData.getString("offlineSuccessInfo"));
    }

    @Override
    public void setEvents() {
        viewOrderButton.setOnClickListener(this);

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });

    }

    @Override
    public void onNetError(NetUtil.NetType result) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCkdd:
                // The order list is started first and then this screen is finished, which removes
                // it from the back stack.
                jump(OrderListAty.class);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
