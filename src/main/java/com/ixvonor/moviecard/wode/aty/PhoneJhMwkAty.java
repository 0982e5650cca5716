/*
 * Sends an SMS verification code to a typed phone number, then activates a card with that phone
 * and code, each through a JSON POST. initViews finds the inputs, and setEvents sends both clicks
 * to onClick, which checks for empty fields before any request goes out. The send path builds a
 * 60-second countdown on the send-code label and starts it only after the server replies with code
 * "1". activateCard closes the screen on success. onDestroy cancels the countdown so it stops
 * ticking once the screen is gone.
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

import app.net.NetUtil;
import com.kongzue.baseokhttp.HttpRequest;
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

/**
 * 激活卡片
 */
@Layout(R.layout.aty_phone_jh_mwk)
public class PhoneJhMwkAty extends BaseAty implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView sendCodeTv;
    private EditText codeEdit, phoneEdit;
    private Button resetButton;
    /**
     * Holds only the most recent countdown. It stays null until the first send-code click with a
     * non-empty phone, which is why onDestroy checks for null.
     */
    private TextCountDownTimer countDownTimer;

    @Override
    public void onNetReady() {}

    @Override
    public void initDatas(JumpParameter params) {}

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        sendCodeTv = findViewById(R.id.yzm_tv);
        codeEdit = findViewById(R.id.et_yzm);
        phoneEdit = findViewById(R.id.et_shouji);
        resetButton = findViewById(R.id.btn_reset);
    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                PhoneJhMwkAty.this.finish();
            }
        });
        sendCodeTv.setOnClickListener(this);
        resetButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yzm_tv:
                // An empty phone field sends nothing and shows a prompt instead. Only an exact
                // empty string is caught, so a value made of spaces is still sent.
                if (!phoneEdit.getText().toString().equals("")) {
                    // 60000 ms in steps of 1000 ms gives 60 one-second ticks on the label. The
                    // timer is built here but started only in the callback, so a failed request
                    // leaves the label as it was.
                    countDownTimer = new TextCountDownTimer(60000, 1000, sendCodeTv, getString(R.string.Resend));

                    WaitDialog.show(me, "");
                    Parameter params = new Parameter();
                    params.add("phone", phoneEdit.getText().toString());
                    params.add("phone", phoneEdit.getText().toString());
                    // The type value "5" is sent as given; its meaning is set by the server.
                    params.add("type", "5");
                    HttpRequest.JSONPOST(me, "user/sendSmsCode", params.toParameterJson().toString(), new JsonResponseListener() {
                        @Override
                        public void onResponse(JsonMap body, Exception e) {
                            // Dismissed before anything else, so the wait dialog comes down after
                            // both a reply and an error.
                            WaitDialog.dismiss();
                            if (e == null) {
                                // The server message is shown whether or not the send succeeded.
                                ToastUtil.showShortToast(body.getString("message"));
                                if (body.get("code").equals("1")) {
                                    countDownTimer.start();
                                }
                            } else {
                                ToastUtil.showShortToast(getString(R.string.network_anomaly));
                            }
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getString(R.string.login_input_phone_number));
                }
                break;
            case R.id.btn_reset:
                // The phone is checked before the code, so with both fields empty the user sees
                // the phone prompt first.
                if (!phoneEdit.getText().toString().equals("")) {
                    if (!codeEdit.getText().toString().equals("")) {
                        activateCard();
                    } else {
                        ToastUtil.showShortToast(getString(R.string.register_input_code));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.login_input_phone_number));
                }
                break;
        }
    }

    private void activateCard() {
        WaitDialog.show(me, "");
        Parameter params = new Parameter();
        params.add("phone", phoneEdit.getText().toString());
        params.add("smsCode", codeEdit.getText().toString());

        HttpRequest.JSONPOST(me, "user/activeCard", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap body, Exception e) {
                WaitDialog.dismiss();
                String msg;
                // A transport error shows the network message. Otherwise code "1" closes the
                // screen with no toast, and any other code shows the server message.
                if (e == null) {
                    if (body.getString("code").equals("1")) {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks that would write to sendCodeTv after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }

}
