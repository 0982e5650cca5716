/*
 * Shows the user's card screen: whether a card is bound, its balance, and entries for activation,
 * recharge, records, exchange and the pay password. Every onResume calls loadUserInfo. That method
 * stores the response in userInfo and, depending on cardNumber, shows either the card-holder views
 * or the activate button. onClick routes the views registered in setEvents to other screens. The
 * pay password and exchange entries also read results passed back from the screen they open.
 */
package com.ixvonor.moviecard.wode.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnJumpResponseListener;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.ixvonor.moviecard.base.BaseAty;

import app.base.AppConfig;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.ui.dialog.DialogUtil;
import app.util.StatusBarUtil;
import app.util.StringUtil;
import app.util.ToastUtil;

@Layout(R.layout.aty_my_mwk)
public class MyMwkAty extends BaseAty implements View.OnClickListener {

    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intentParams) {

    }

    //查询用户信息
    private void loadUserInfo() {
        // A wait dialog with empty text is shown for the request. In the callback,
        // TipDialog.dismiss runs first in every outcome, before any view is changed.
        WaitDialog.show(me, "");
        HttpRequest.GET(me, "user/info", new Parameter(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap jsonObject, Exception e) {
                TipDialog.dismiss();
                if (e == null){
                    if (jsonObject.getString("code").equals("1")){
                        // userInfo is replaced on each successful load. onClick therefore reads
                        // the latest payPass and phone.
                        userInfo = jsonObject.getJsonMap("data");
                        // A non-empty cardNumber shows the card section, the recharge record and
                        // exchange rows and the balance, and hides the activate entry. An empty
                        // one reverses this, and moneyView keeps whatever text it had before.
                        if (!StringUtil.isEmptyString(userInfo.getString("cardNumber"))){
                            haveCardLayout.setVisibility(View.VISIBLE);
                            rechargeRecordLayout.setVisibility(View.VISIBLE);
                            exchangeLayout.setVisibility(View.VISIBLE);
                            moneyView.setText(userInfo.getString("balance"));
                            activateView.setVisibility(View.GONE);
                        }else {
                            haveCardLayout.setVisibility(View.GONE);
                            rechargeRecordLayout.setVisibility(View.GONE);
                            exchangeLayout.setVisibility(View.GONE);
                            activateView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        ToastUtil.showShortToast(jsonObject.getString("message"));
                    }
                }else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    TitleBar titleBar;
    TextView bindView;
    TextView rechargeView;
    TextView moneyView;
    TextView rechargeRecordView;
    TextView exchangeRecordView;
    TextView activateView;
    TextView exchangeView;
    LinearLayout rechargeRecordLayout;
    LinearLayout exchangeLayout;
    TextView descriptionView;
    RelativeLayout haveCardLayout;
    TextView passwordView;

    /**
     * userInfo starts as an empty map, not null. A tap on the password entry before the first
     * response can therefore still call getString on it.
     */
    private JsonMap userInfo = new JsonMap();

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        bindView = findViewById(R.id.tvBind);
        rechargeView = findViewById(R.id.tvCz);
        moneyView = findViewById(R.id.tvMoney);
        rechargeRecordView = findViewById(R.id.tvCzjl);
        exchangeRecordView = findViewById(R.id.tvDhjl);
        activateView = findViewById(R.id.tvLjjh);
        exchangeView = findViewById(R.id.tvSpdh);
        rechargeRecordLayout = findViewById(R.id.liCzjl);
        exchangeLayout = findViewById(R.id.liDh);
        descriptionView = findViewById(R.id.tvGksm);
        haveCardLayout = findViewById(R.id.reHaveCrad);
        passwordView = findViewById(R.id.tvPassword);
        // AppConfig.configData must already be filled when this screen starts. The description is
        // set once here and is not refreshed on resume.
        descriptionView.setText(AppConfig.configData.getString("cardDescription"));
    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar bar) {
                finish();
            }
        });
        bindView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        rechargeRecordView.setOnClickListener(this);
        activateView.setOnClickListener(this);
        exchangeRecordView.setOnClickListener(this);
        exchangeView.setOnClickListener(this);
        passwordView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The bind entry and the activate entry fall through to the same activation screen.
            case R.id.tvBind:
            case R.id.tvLjjh:
                jump(JhMwkAty.class);
                break;
            case R.id.tvCz:
                jump(CzMwkAty.class);
                break;
            case R.id.tvCzjl:
                jump(CzjlAty.class);
                break;
            case R.id.tvDhjl:
                jump(DhjlAty.class);
                break;
            case R.id.tvPassword:
                // The setup screen opens only when userInfo has no payPass, and the stored phone
                // is passed to it. Otherwise the screen only shows a toast saying that a pay
                // password is already set.
                if (StringUtil.isEmptyString(userInfo.getString("payPass"))){
                    JumpParameter params = new JumpParameter();
                    params.put("phone",userInfo.getString("phone"));
                    jump(SetPayPasswordAty.class, params, new OnJumpResponseListener() {
                        @Override
                        public void OnResponse(JumpParameter params) {
                            // A non-null result carries a message to show. cleanAll then empties
                            // the parameters so the result is not handled twice.
                            if (params != null){
                                ToastUtil.showShortToast(params.getString("message"));
                                params.cleanAll();
                            }
                        }
                    });
                }else {
                    ToastUtil.showShortToast("您已设置支付密码");
                }
                break;
            case R.id.tvSpdh:
                jump(DuihuanAty.class, new OnJumpResponseListener() {
                    @Override
                    public void OnResponse(JumpParameter params) {
                        // Any non-null result from the exchange screen is taken as success and
                        // shows the countdown confirmation dialog. A null result, for example when
                        // the user backs out, shows nothing.
                        if (params != null){
                            DialogUtil.showCountdownDialog(me, "购买成功！", "我们已经收到您的兑换信将在1-3个工作日给您充值，届时会在站内信给您推送您注意查收!", "我知道了", false, new DialogUtil.ConfirmListener() {
                                @Override
                                public void onConfirm() {

                                }
                            });
                            params.cleanAll();
                        }
                    }
                });
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onNetError(NetUtil.NetType type) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume updates the balance and the card state after the user returns
        // from the activation, recharge or exchange screens. The first load also happens here,
        // since initDatas makes no request.
        loadUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
