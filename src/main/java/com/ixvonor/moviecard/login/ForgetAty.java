/*
 * Password reset screen. The phone field and the code button request an SMS code; on a reply with
 * code "1" the button runs a 60 second countdown. The reset button checks the phone, the code and
 * a new password of at least 8 characters, then posts them to user/resetPassword, and a reply with
 * code "1" closes the screen. ButterKnife binds the annotated views in onCreate, while titleBar is
 * looked up separately in initViews.
 */
package com.ixvonor.moviecard.login;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import app.util.TextCountDownTimer;
import com.kongzue.dialog.v3.TipDialog;

@Layout(R.layout.aty_forgot_password)
@DarkStatusBarTheme(true)
public class ForgetAty extends BaseAty {


    @BindView(R.id.et_shouji)
    public EditText etShouji;
    @BindView(R.id.et_yzm)
    public EditText etYzm;
    @BindView(R.id.yzm_tv)
    public TextView yzmTv;
    @BindView(R.id.et_mima)
    public EditText etMima;
    @BindView(R.id.yan_img)
    public ImageView yanImg;
    @BindView(R.id.btn_reset)
    public TextView btReset;
    /**
     * Not annotated, so ButterKnife leaves it alone. setEvents uses it and throws
     * NullPointerException if initViews has not assigned it yet.
     */
    public TitleBar titleBar;


    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intentParams) {

    }

    @Override
    public void initViews() {
        super.initViews();

        titleBar = findViewById(R.id.title_bar);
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
     * A new timer replaces this one on each code request. The reply listener reads the field when
     * the reply arrives, so it starts whichever timer the field holds at that moment.
     */
    public TextCountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested, so only a created timer is cancelled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }

    @OnClick({R.id.yzm_tv, R.id.yan_img, R.id.btn_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yzm_tv:
                // Only an empty field is rejected; any other text, including spaces, is sent as
                // the phone.
                if (!etShouji.getText().toString().equals("")) {
                    // A 60000 ms total with 1000 ms steps gives 60 ticks on yzmTv.
                    countDownTimer = new TextCountDownTimer(60000, 1000, yzmTv, getString(R.string.Resend));
                    WaitDialog.show(me, "");
                    Parameter params = new Parameter();
                    params.add("phone", etShouji.getText().toString());
                    params.add("type", "4");
                    HttpRequest.JSONPOST(me, "user/sendSmsCode", params.toParameterJson().toString(), new JsonResponseListener() {
                        @Override
                        public void onResponse(JsonMap response, Exception error) {
                            TipDialog.dismiss();
                            if (error == null) {
                                // The server message is shown for every reply that arrives; the
                                // countdown starts only when code equals "1".
                                ToastUtil.showShortToast(response.getString("message"));
                                if (response.get("code").equals("1")) {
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
            case R.id.yan_img:
                // The selected state means the password is shown in plain text. Changing the
                // transformation method moves the cursor to the start, so the next setSelection
                // puts it back at the end.
                if (yanImg.isSelected()) {
                    yanImg.setSelected(false);
                    etMima.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    yanImg.setSelected(true);
                    etMima.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                etMima.setSelection(etMima.getText().length());
                break;
            case R.id.btn_reset:
                // Checks run in this order: phone, code, password present, then password length.
                // Only the first failing check shows a toast and no request is sent.
                if (!etShouji.getText().toString().equals("")) {

                    if (etYzm.getText().toString().equals("")) {

                        ToastUtil.showShortToast(getString(R.string.register_input_code));
                    } else if (etMima.getText().toString().equals("")) {
                        ToastUtil.showShortToast("请输入新密码");
                    } else {
                        // Counts characters: "abcdefgh" is 8 and passes, while a 7 character
                        // password gets the toast.
                        if (etMima.getText().toString().length() >= 8) {
                            resetPassword();
                        } else {
                            ToastUtil.showShortToast("新密码至少8位");
                        }
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.login_input_phone_number));
                }
                break;
        }
    }

    /**
     * Sends the phone, SMS code and new password as a JSON body. The caller has already checked
     * that none of them is empty.
     */
    public final void resetPassword() {
        WaitDialog.show(me, "");
        Parameter params = new Parameter();
        params.add("phone", etShouji.getText().toString());
        params.add("smsCode", etYzm.getText().toString());
        params.add("newPassword", etMima.getText().toString());
        HttpRequest.JSONPOST(me, "user/resetPassword", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception error) {
                TipDialog.dismiss();
                String showTxt;
                if (error == null) {
                    // The screen finishes only on code "1", but the server message is toasted in
                    // either case.
                    if (response.getString("code").equals("1")) {
                        finish();
                    }
                    showTxt = response.getString("message");
                } else {
                    // On a transport error the toast shows the network anomaly string instead of a
                    // server message.
                    showTxt = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(showTxt);
            }
        });

    }


}
