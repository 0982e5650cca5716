/*
 * Collects a payment password through PassWordLayout and sends it to one of three endpoints,
 * chosen by what the opening screen passed in. initDatas reads phone, oldPwd, loginPassword and
 * smsCode into fields and shows the phone masked. onPwdValid then picks modify when an old
 * password is present, reset when an SMS code is present, and set otherwise. Each request shows a
 * wait dialog, dismisses it on reply, and closes the screen when code is "1". Only the set path
 * hands the server message back to the caller through setResponse.
 */
package com.ixvonor.moviecard.wode.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.view.password.PassWordLayout;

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
import com.kongzue.dialog.v3.WaitDialog;
import app.util.StringUtil;

/**
 * 设置、重置或修改支付密码
 */
@Layout(R.layout.aty_set_password)
public class SetPayPasswordAty extends BaseAty implements View.OnClickListener {


    private TitleBar titleBar;
    private PassWordLayout passwordLayout;
    private TextView phoneTv;

    /**
     * Each field starts as an empty string. initDatas replaces all four with whatever the jump
     * parameters hold for each key.
     */
    private String oldPassword = "", phoneNumber = "", loginPassword = "", smsCode = "";

    @Override
    public void onNetReady() {}

    @Override
    public void initDatas(JumpParameter params) {
        phoneNumber = params.getString("phone");
        oldPassword = params.getString("oldPwd");
        loginPassword = params.getString("loginPassword");
        smsCode = params.getString("smsCode");
        // Writes to phoneTv, so initViews must already have found that view when initDatas runs.
        phoneTv.setText(maskPhone(phoneNumber));
    }


    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        phoneTv = findViewById(R.id.tvPhone);
        passwordLayout = findViewById(R.id.passLayout);
    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
        passwordLayout.setPwdChangeListener(new PassWordLayout.PwdChangeListener() {
            @Override
            public void onPwdValid(String password) {
                // oldPassword is checked before smsCode, so when both are present the modify
                // request is sent and the SMS code goes unused. SettingAty opens this screen with
                // only phone, which leads to setPayPassword when the other keys read as empty.
                if (StringUtil.isEmptyString(oldPassword)) {
                    if (StringUtil.isEmptyString(smsCode)) {
                        setPayPassword(password);
                    } else {
                        resetPayPassword(password);
                    }
                } else {
                    modifyPayPassword(password);
                }
            }

            @Override
            public void onPwdInput(String password) {

            }

            @Override
            public void onPwdReset() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 设置支付密码
     */
    private void setPayPassword(String payPassword) {
        WaitDialog.show(me, "");
        Parameter params = new Parameter();
        params.add("newPayPassword", payPassword);

        HttpRequest.JSONPOST(me,"user/setPayPassword", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap body, Exception e) {
                WaitDialog.dismiss();
                String msg;
                if (e == null) {
                    if (body.getString("code").equals("1")) {
                        JumpParameter params = new JumpParameter();
                        // The server message goes back through setResponse. SettingAty shows it as
                        // a toast in its jump response listener.
                        params.put("message", body.getString("message"));
                        setResponse(params);

                        finish();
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
     * 重置支付密码
     */
    private void resetPayPassword(String payPassword) {
        WaitDialog.show(me, "");
        Parameter params = new Parameter();
        // Reset is the only path that sends the phone, login password and SMS code along with the
        // new password.
        params.add("loginPassword", loginPassword);
        params.add("phone", phoneNumber);
        params.add("newPayPassword", payPassword);
        params.add("smsCode", smsCode);
        HttpRequest.JSONPOST(me,"user/resetPayPassword", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap body, Exception e) {
                WaitDialog.dismiss();
                String msg;
                if (e == null) {
                    if (body.getString("code").equals("1")) {
                        // On success the screen closes with no toast and no result for the caller,
                        // unlike setPayPassword.
                        me.finish();
                        return;
                    }
                    msg = body.getString("message");
                } else {
                    msg = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /**
     * 修改支付密码
     */
    private void modifyPayPassword(String payPassword) {
        WaitDialog.show(me, "");
        Parameter params = new Parameter();
        params.add("newPayPassword", payPassword);
        // The old password comes from the oldPwd jump parameter, not from any input on this
        // screen.
        params.add("oldPayPassword", oldPassword);
        HttpRequest.JSONPOST(me,"user/modifyPayPassword", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap body, Exception e) {
                WaitDialog.dismiss();
                String msg;
                if (e == null) {
                    if (body.getString("code").equals("1")) {
                        finish();
                        return;
                    }
                    msg = body.getString("message");
                } else {
                    msg = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /**
     * 脱敏电话号码
     */
    private static String maskPhone(String phone) {
        // 为空或者长度不是11位时原样返回
        if (StringUtil.isEmptyString(phone) || phone.length() != 11) {
            return phone;
        }

        // Keeps the first three and last two digits and replaces the middle six, so 13812345678
        // becomes 138******78. An 11-character value containing a non-digit does not match and is
        // returned unchanged.
        String regex = "(\\d{3})\\d{6}(\\d{2})";
        return phone.replaceAll(regex, "$1******$2");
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

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }

}
