/*
 * Collects a phone number, SMS code and password, requests the code, and registers a new account.
 * onCreate binds the annotated fields through ButterKnife and builds the agreement line with two
 * clickable links, initViews finds the title bar and agreement checkbox, and onViewClicked handles
 * the three bound buttons. Sending a code creates a 60-second countdown that starts only after the
 * server accepts the request. Registering checks the input locally, posts it, and on success
 * stores the returned token, installs it as a global request header and opens MainActivity.
 */
package com.ixvonor.moviecard.login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.wode.aty.XieyiAty;

import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.Preferences;
import com.kongzue.dialog.v3.WaitDialog;
import app.http.LoginState;
import app.net.NetUtil;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import common.util.AppUtil;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import app.util.StatusBarUtil;
import app.util.TextCountDownTimer;
import app.util.ToastUtil;

@Layout(R.layout.aty_register)
@DarkStatusBarTheme(true)
public class RegisterAty extends BaseAty {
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
    @BindView(R.id.yhxy_tv)
    public TextView yhxyTv;
    /**
     * A new timer is created on each send-code tap and started only when the server returns code
     * "1"; onDestroy cancels whichever instance is current.
     */
    public TextCountDownTimer countDownTimer;//请求验证码计时器
    public TitleBar titleBar;
    /**
     * Looked up in initViews rather than bound by ButterKnife, so it stays null until initViews
     * has run.
     */
    public CheckBox agreementCheckBox;

    @Override
    public void onNetReady() {

    }

    @Override
    public void onNetError(NetUtil.NetType errorEvent) {
    }

    @Override
    public void initDatas(JumpParameter params) {
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        agreementCheckBox = findViewById(R.id.check_useragreement);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the agreement text is set on yhxyTv, which is null until this
        // call.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
        // 1. 构造外层文本
        CharSequence prefix = this.getString(R.string.me_read_and_agreed);
        CharSequence agreement = this.getString(R.string.user_service_agreement);
        CharSequence and = this.getString(R.string.harmony);
        CharSequence privacy = this.getString(R.string.privacy_policy);
        // 2. 拼成最终字符串
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append(agreement).append(and).append(privacy);
        SpannableStringBuilder spannable = new SpannableStringBuilder(sb);
        // 3. 给用户服务协议加点击 Span 和颜色
        int start = sb.indexOf(agreement.toString());
        // start comes from the first occurrence of the agreement text, so the link would land on
        // the prefix if the prefix contained the same wording. For example, a 5-character prefix
        // followed by a 6-character agreement gives start 5 and end 11. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps the span from growing when text is inserted at its edges.
        int end = start + agreement.length();
        spannable.setSpan(new UserAgreementSpan(),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.color_FBD324)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 4. 给隐私政策加点击 Span 和颜色
        start = sb.indexOf(privacy.toString());
        // The search starts from the beginning again, so if the privacy wording also appears
        // earlier in the string, the link attaches to that earlier copy.
        end = start + privacy.length();
        spannable.setSpan(new PrivacyPolicySpan(),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.color_FBD324)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 5. 让 TextView 可点击
        yhxyTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Without the LinkMovementMethod set just before this, the ClickableSpans would be drawn
        // but would never receive taps.
        yhxyTv.setText(spannable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @OnClick({R.id.yzm_tv, R.id.yan_img, R.id.btn_reset})
    public void onViewClicked(View view) {
        String msg = "";
        switch (view.getId()) {
            case R.id.yzm_tv:
                // Only emptiness is checked here; the number's format is left to the server.
                if (!etShouji.getText().toString().equals("")) {
                    // 1000 * 60 = 60000 ms with 1000 ms ticks, so yzmTv counts down for one
                    // minute; the Resend string is handed to the timer for its text.
                    countDownTimer = new TextCountDownTimer(1000 * 60, 1000, yzmTv, getString(R.string.Resend));
                    WaitDialog.show(me, "");
                    Parameter params = new Parameter();
                    params.put("phone", etShouji.getText().toString());
                    // type "1" is sent with the phone number to sendSmsCode; what it selects is
                    // decided by the server.
                    params.put("type", "1");
                    HttpRequest.JSONPOST(me, "user/sendSmsCode", params.toParameterJson().toString(), new JsonResponseListener() {
                        @Override
                        public void onResponse(JsonMap response, Exception error) {
                            WaitDialog.dismiss();
                            if (error == null) {
                                // The server message is shown whether or not the request
                                // succeeded. Only code "1" starts the countdown, so a rejected
                                // request leaves yzmTv tappable at once.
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
                // The selected state records whether the password is visible: selected means plain
                // text, unselected means masked.
                if (yanImg.isSelected()) {
                    yanImg.setSelected(false);
                    etMima.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    yanImg.setSelected(true);
                    etMima.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the text.
                etMima.setSelection(etMima.getText().length());
                break;
            case R.id.btn_reset:
                // The checks run in a fixed order and stop at the first failure with a single
                // toast: agreement accepted, phone present, code present, password present, then
                // password length. For example, "abc12345" (8 characters) passes, while "abc1234"
                // (7) gets the length message.
                if (!agreementCheckBox.isChecked()) {
                    msg = "请认真阅读并同意协议内容";
                    ToastUtil.showShortToast(msg);
                    return;
                }
                if (!etShouji.getText().toString().equals("")) {
                    if (!etYzm.getText().toString().equals("")) {
                        if (!etMima.getText().toString().equals("")) {
                            if (etMima.getText().toString().length() >= 8) {
                                submitRegister();
                            } else {
                                msg = "登录密码至少8位";
                                ToastUtil.showShortToast(msg);
                            }
                        } else {
                            msg = "请输入登录密码";
                            ToastUtil.showShortToast(msg);
                        }
                    } else {
                        msg = getString(R.string.register_input_code);
                        ToastUtil.showShortToast(msg);
                    }
                } else {
                    msg = getString(R.string.login_input_phone_number);
                    ToastUtil.showShortToast(msg);
                }
        }
    }

    /**
     * 提交注册
     */
    public final void submitRegister() {
        WaitDialog.show(me, "");
        Parameter params = new Parameter();
        params.put("phone", etShouji.getText().toString());
        params.put("smsCode", etYzm.getText().toString());
        params.put("deviceToken", JPushInterface.getRegistrationID(me));
        params.put("password", etMima.getText().toString());
        HttpRequest.JSONPOST(me, "user/register", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception error) {
                WaitDialog.dismiss();
                String msg = "";
                if (error == null) {
                    // Only code "1" counts as success; any other code leaves the user on this
                    // screen and shows the server message.
                    if (response.getString("code").equals("1")) {
                        LoginState.token = "";
                        // The token is saved in the "mowei" store under "token", the same place
                        // StartAty reads it on the next launch to choose between MainActivity and
                        // LoginAty.
                        Preferences.getInstance().putString(me, "mowei", "token", response.getString("data"));
                        Parameter headers = new Parameter();
                        // The token is read back from preferences rather than taken from the
                        // response. The header map replaces BaseOkHttp.overallHeader as a whole,
                        // so every later request carries the token, app version and platform.
                        headers.put("X-Token", Preferences.getInstance().getString(me, "mowei", "token"));
                        headers.put("appVersion", AppUtil.getVersionName(me));
                        headers.put("platform", "Android");
                        BaseOkHttp.overallHeader = headers;
                        // Calling finish() after the jump removes the register screen from the
                        // back stack.
                        jump(MainActivity.class);
                        finish();
                    }
                    // This line is reached on success too, so the server's message is shown after
                    // MainActivity has been opened.
                    msg = response.getString("message");
                } else {
                    msg = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /** 打开用户服务协议 */
    public class UserAgreementSpan extends ClickableSpan {
        /**
         * Passes type "1" to XieyiAty, while PrivacyPolicySpan passes "2"; that value is the only
         * difference between the two spans.
         */
        @Override public void onClick(View v) {
            JumpParameter params=new JumpParameter();
            params.put("type","1");
            jump(XieyiAty.class,params);
        }
    }

    /** 打开隐私政策 */
    public class PrivacyPolicySpan extends ClickableSpan {
        @Override public void onClick(View v) {
            JumpParameter params=new JumpParameter();
            params.put("type","2");
            jump(XieyiAty.class,params);
        }
    }
}
