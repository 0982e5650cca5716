/*
 * Verifies the user's identity with phone, login password and an SMS code before they go on to
 * SetPayPasswordAty to set the payment password. Tapping yzm_tv sends an SMS code of type "3" to
 * the entered phone and starts a 60-second countdown on that view only if the server accepts.
 * Tapping btn_xyb checks that all three fields are filled and posts them to
 * "user/verifyResetPayPassword". On success it forwards the same values to the next screen and
 * closes this one. The countdown timer is shared between the send handler and onDestroy, which
 * cancels it.
 */
package com.ixvonor.moviecard.wode.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.StatusBarUtil;
import app.util.TextCountDownTimer;
import app.util.ToastUtil;

import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;
import com.kongzue.dialog.v3.TipDialog;

/**
 * 功能：验证身份；
 */

@Layout(R.layout.aty_yzsf)
public class YzsfAty extends BaseAty implements View.OnClickListener {


        //////////////////////  UI组件 //////////////////////
        private TextView sendCodeView;
        /**
         * Pressing the left button on the title bar closes the screen.
         */
        private TitleBar titleBar;
        /**
         * This is the "next step" button; it triggers the verification request.
         */
        private Button nextButton;
        /**
         * The phone number is used both for sending the SMS code and for verification.
         */
        private EditText phoneEdit;
        /**
         * The user's current login password, sent as loginPassword.
         */
        private EditText passwordEdit;
        /**
         * The SMS code the user received, sent as smsCode.
         */
        private EditText codeEdit;

        //////////////////////  数据成员 //////////////////////
        private TextCountDownTimer countDownTimer;



    @Override
    public void onNetReady() {
    }
        @Override
        public void initDatas(JumpParameter extras) {
        }

        //////////////////////  生命周期 //////////////////////
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ButterKnife.bind(this);
            StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The timer stays null until the first send tap, so the check avoids cancelling a
            // timer that was never created.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }


        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onNetError(NetUtil.NetType type) {
        }

        //////////////////////  数据加载 //////////////////////
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_xyb:
                    // The fields are checked in the order phone, password, code; the first empty
                    // one shows its own toast, and no request is sent.
                    if (!phoneEdit.getText().toString().equals("")) {
                        if (!passwordEdit.getText().toString().equals("")) {
                            if (!codeEdit.getText().toString().equals("")) {
                                submitResetPayPassword();
                            } else {
                                ToastUtil.showShortToast(getString(R.string.register_input_code));
                            }
                        } else {
                            ToastUtil.showShortToast("请输入当前登录密码");
                        }
                    } else {
                        ToastUtil.showShortToast("请输入当前登录账号");
                    }
                break;
                case R.id.yzm_tv:
                    if (!phoneEdit.getText().toString().equals("")) {
                        // Each tap builds a fresh timer counting down 60000 ms in 1000 ms steps on
                        // sendCodeView; it shows Resend when it ends. The timer starts only after
                        // the server answers with code "1".
                        countDownTimer = new TextCountDownTimer(60000, 1000, sendCodeView, getString(R.string.Resend));
                        ///验证码
                        WaitDialog.show(me,"");
                        Parameter params = new Parameter();
                        params.add("phone",phoneEdit.getText().toString());
                        // Type "3" is the SMS code category sent with this verification request.
                        params.add("type","3");
                        HttpRequest.JSONPOST(me, "user/sendSmsCode", params.toParameterJson().toString(), new JsonResponseListener() {
                            @Override
                            public void onResponse(JsonMap json, Exception error) {
                                // The wait dialog is closed before any other handling, so it
                                // closes on every outcome.
                                TipDialog.dismiss();
                                if (error != null) {
                                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                                    return;
                                }
                                // The server's message is shown whether or not the send succeeded.
                                ToastUtil.showShortToast(json.getString("message"));
                                if (json.get("code").equals("1")) {
                                    countDownTimer.start();
                                }
                            }
                        });
                    } else {
                        ToastUtil.showShortToast(getString(R.string.login_input_phone_number));
                    }
                    break;
            }
        }

        private void submitResetPayPassword() {
            WaitDialog.show(me,"");
            Parameter params = new Parameter();
            params.add("loginPassword",passwordEdit.getText().toString());
            params.add("phone",phoneEdit.getText().toString());
            params.add("smsCode",codeEdit.getText().toString());
            // Sends the phone, login password and SMS code together for the server to check.
            HttpRequest.JSONPOST(me, "user/verifyResetPayPassword", params.toParameterJson().toString(), new JsonResponseListener() {
                @Override
                public void onResponse(JsonMap json, Exception error) {
                    TipDialog.dismiss();
                    if (error != null) {
                        ToastUtil.showShortToast(getString(R.string.network_anomaly));
                        return;
                    }
                    if (json.getString("code").equals("1")) {
                        JumpParameter jumpParams = new JumpParameter();
                        // The next screen gets the three values trimmed, under the same keys used
                        // in the request.
                        jumpParams.put("phone",phoneEdit.getText().toString().trim());
                        jumpParams.put("loginPassword",passwordEdit.getText().toString().trim());
                        jumpParams.put("smsCode",codeEdit.getText().toString().trim());
                        jump(SetPayPasswordAty.class, jumpParams);
                        // This screen is closed after the jump, so Back from the next screen does
                        // not return here.
                        me.finish();
                    }else {
                        ToastUtil.showShortToast(json.getString("message"));
                    }
                }
            });
        }

        /////////////////////// UI绘制 //////////////////////
        @Override
        public void initViews() {
            super.initViews();

            titleBar = findViewById(R.id.title_bar);
            nextButton = findViewById(R.id.btn_xyb);
            phoneEdit = findViewById(R.id.et_shouji);
            passwordEdit = findViewById(R.id.et_mima);
            codeEdit = findViewById(R.id.et_yzm);
            sendCodeView = findViewById(R.id.yzm_tv);
        }


        //////////////////////  监听器 //////////////////////
        @Override
        public void setEvents() {
            // Both clickable views go to onClick, which tells them apart by view id.
            nextButton.setOnClickListener(this);
            sendCodeView.setOnClickListener(this);

                titleBar.setOnTitleBarListener(new OnTitleBarListener() {
                    @Override
                    public void onLeftClick(TitleBar titleBar) {
                        finish();
                    }
                });

        }

    }
