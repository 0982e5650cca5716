/*
 * Settings screen with rows for logout, payment password, privacy, agreement and account deletion,
 * all handled in onClick. onResume reloads the user record from user/info into userInfo every time
 * the screen shows. The payment-password row reads payPass and phone from that record to choose
 * between SetPayPasswordAty and PayPasswordAty. Logout and deletion both end by clearing stored
 * preferences, opening LoginAty and calling killAllActivity. Logout does this locally after a
 * confirm dialog; deletion does it only after user/del answers code "1". Privacy and agreement
 * both open XieyiAty with different type values.
 */
package com.ixvonor.moviecard.wode.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.login.LoginAty;

import app.ui.dialog.DialogUtil;
import app.net.NetUtil;
import com.kongzue.baseokhttp.HttpRequest;
import app.util.StatusBarUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.Preferences;
import com.kongzue.baseframework.util.AppManager;
import com.kongzue.baseframework.util.OnJumpResponseListener;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;

/**
 * 设置
 */
@Layout(R.layout.aty_setting)
public class SettingAty extends BaseAty implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView logoutTv;
    private RelativeLayout passwordRl;
    private RelativeLayout privacyRl;
    private RelativeLayout agreementRl;
    private RelativeLayout cancelAccountRl;

    /**
     * Starts as an empty map. Each successful user/info reply replaces it with the reply's data
     * object rather than merging into it. Clicks made before the first reply read from the empty
     * map.
     */
    JsonMap userInfo = new JsonMap();

    @Override
    public void onNetReady() {}

    @Override
    public void initDatas(JumpParameter params) {}

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        logoutTv = findViewById(R.id.loginOutTv);
        passwordRl = findViewById(R.id.xgmm_rl);
        privacyRl = findViewById(R.id.yszc_rl);
        agreementRl = findViewById(R.id.yhxy_rl);
        cancelAccountRl = findViewById(R.id.zxzh_rl);
    }

    @Override
    public void setEvents() {
        logoutTv.setOnClickListener(this);
        passwordRl.setOnClickListener(this);
        privacyRl.setOnClickListener(this);
        agreementRl.setOnClickListener(this);
        cancelAccountRl.setOnClickListener(this);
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
            case R.id.loginOutTv:
                DialogUtil.showTipDialog(me, getString(R.string.warm_reminder),
                        getString(R.string.tcdlh), getString(R.string.mSure), getString(R.string.mCancel), new DialogUtil.ConfirmCancelListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                // Logout makes no server call. It only clears the local
                                // preferences and restarts at the login screen.
                                Preferences.getInstance().clear(me, "mowei");
                                jump(LoginAty.class);
                                AppManager.getInstance().killAllActivity();
                            }
                        });
                break;
            case R.id.xgmm_rl:
                // A blank payPass means no payment password is on record, so the user is offered
                // the set flow. Otherwise PayPasswordAty handles the existing one.
                if (StringUtil.isEmptyString(userInfo.getString("payPass"))) {
                    DialogUtil.showTipDialog(me, getString(R.string.warm_reminder),
                            "您尚未设置支付密码是否前往设置支付密码？", getString(R.string.mSure), getString(R.string.mCancel), new DialogUtil.ConfirmCancelListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {

                                    JumpParameter params = new JumpParameter();
                                    params.put("phone", userInfo.getString("phone"));
                                    // Only phone is passed, so SetPayPasswordAty takes its set
                                    // path. That path's success message comes back here and is
                                    // shown as a toast.
                                    jump(SetPayPasswordAty.class,params, new OnJumpResponseListener() {
                                        @Override
                                        public void OnResponse(JumpParameter params) {
                                            if (params != null) {
                                                ToastUtil.showShortToast(params.getString("message"));
                                                params.clear();
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    JumpParameter params = new JumpParameter();
                    params.put("phone", userInfo.getString("phone"));
                    jump(PayPasswordAty.class, params);
                }
                break;
            case R.id.yszc_rl:
                JumpParameter params = new JumpParameter();
                // The privacy and agreement rows share XieyiAty and differ only in the type value:
                // 2 here and 1 in the next case.
                params.put("type", "2");
                jump(XieyiAty.class, params);
                break;
            case R.id.yhxy_rl:
                // Reuses the params variable declared in the previous case, because all cases
                // share one switch scope.
                params = new JumpParameter();
                params.put("type", "1");
                jump(XieyiAty.class, params);
                break;
            case R.id.zxzh_rl:
                // Deletion waits for confirmation; cancelling does nothing.
                DialogUtil.showTipDialog(me, getString(R.string.warm_reminder),
                        "是否注销账号？", getString(R.string.mSure), getString(R.string.mCancel), new DialogUtil.ConfirmCancelListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                deleteAccount();
                            }
                        });
                break;
        }
    }

    /**
     * 注销账号
     */
    private void deleteAccount() {
        WaitDialog.show(me, "");
        // Posts an empty Parameter, so the request carries no fields of its own.
        HttpRequest.POST(me, "user/del", new Parameter(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap body, Exception e) {
                WaitDialog.dismiss();
                String msg;
                if (e == null) {
                    if (body.getString("code").equals("1")) {
                        // The same three steps as logout, run only after the server confirms the
                        // deletion.
                        Preferences.getInstance().clear(me, "mowei");
                        jump(LoginAty.class);
                        AppManager.getInstance().killAllActivity();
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


    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        WaitDialog.show(me, "");
        HttpRequest.POST(me, "user/info", new Parameter(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap body, Exception e) {
                WaitDialog.dismiss();
                String msg;
                if (e == null) {
                    if (body.getString("code").equals("1")) {
                        // Only a code "1" reply updates userInfo. On a failed reply or an error it
                        // keeps its previous contents.
                        userInfo = body.getJsonMap("data");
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up a payment password just set or changed in a screen
        // opened from here. The next click on the password row then takes the matching branch.
        loadUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }

}
