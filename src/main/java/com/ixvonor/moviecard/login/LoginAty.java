/*
 * Login screen. onCreate binds the views, underlines the register and forgot links, and strips
 * Chinese characters typed or pasted into the password field. The login button checks that the
 * phone and password are not empty, then posts them with the JPush registration id. On a reply
 * with code "1" it waits one second, saves the token from "data", resets LoginState.token,
 * replaces the global request headers, opens MainActivity and finishes. The 401 handler in BaseAty
 * opens this screen after it clears the stored preferences.
 */
package com.ixvonor.moviecard.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.base.BaseAty;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.Preferences;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;
import com.kongzue.baseokhttp.HttpRequest;
import app.http.LoginState;
import app.net.NetUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import common.util.AppUtil;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.kongzue.dialog.v3.TipDialog;

@Layout(R.layout.aty_login)
public class LoginAty extends BaseAty {


    @BindView(R.id.back_img)
    public ImageView backImg;
    @BindView(R.id.zc_tv)
    public TextView zcTv;
    @BindView(R.id.et_shouji)
    public EditText etShouji;
    @BindView(R.id.et_mima)
    public EditText etMima;
    @BindView(R.id.yan_img)
    public ImageView yanImg;
    @BindView(R.id.wj_tv)
    public TextView wjTv;
    @BindView(R.id.btn_login)
    public TextView btnLogin;


    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intentParams) {


    }

    @Override
    public void setEvents() {


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);

        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing is
        // added back on the next line.
        zcTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zcTv.getPaint().setAntiAlias(true);
        wjTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        wjTv.getPaint().setAntiAlias(true);
        etMima.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // 密码中不允许输入中文，删除刚输入的字符
                if (editable.matches(".*[\u4e00-\u9fa5].*")) {
                    // Strips every such character (a paste or IME commit may bring several) and
                    // puts the cursor at the end. setText fires this watcher again, and that pass
                    // finds no match.
                    etMima.setText(editable.replaceAll("[\u4e00-\u9fa5]", ""));
                    etMima.setSelection(etMima.getText().length());
                }
            }
        });
    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }

    @OnClick({R.id.back_img, R.id.zc_tv, R.id.wj_tv, R.id.yan_img, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.zc_tv:
                jump(RegisterAty.class);
                break;
            case R.id.wj_tv:
                jump(ForgetAty.class);
                break;
            // The selected state means plain text is shown. The cursor is moved back to the end
            // because changing the transformation method resets it.
            case R.id.yan_img:
                if (yanImg.isSelected()) {
                    yanImg.setSelected(false);
                    etMima.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    yanImg.setSelected(true);
                    etMima.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                etMima.setSelection(etMima.getText().length());
                break;

            case R.id.btn_login:
                // Only emptiness is checked here; the 8 character minimum applies only on the
                // reset screen.
                if (etShouji.getText().toString().equals("")) {
                    ToastUtil.showShortToast(getString(R.string.login_input_phone_number));
                } else if (etMima.getText().toString().equals("")) {
                    ToastUtil.showShortToast(getString(R.string.login_input_password));
                } else {
                    WaitDialog.show(me, "");
                    doLogin();
                }
                break;

        }
    }


    public final void doLogin() {
        WaitDialog.show(me, "");
        Parameter params = new Parameter();
        params.add("phone", etShouji.getText().toString());
        params.add("password", etMima.getText().toString());
        // The JPush registration id is sent as deviceToken.
        params.add("deviceToken", JPushInterface.getRegistrationID(me));
        HttpRequest.JSONPOST(me, "user/passwordLogin", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception error) {
                TipDialog.dismiss();
                if (error == null) {
                    // Any code other than "1" shows the server message as an error tip and the
                    // screen stays open.
                    if (response.getString("code").equals("1")) {
                        TipDialog.show(me, response.getString("message"), TipDialog.TYPE.SUCCESS).setTipTime(1000);
                        // The Runnable gets 1000L, the same value passed to setTipTime on the line above.
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // "" is the value that the 401 handler in BaseAty requires before
                                // it logs out. After a 401 it holds "-1", so this assignment lets
                                // a later 401 trigger logout again.
                                LoginState.token = "";
                                // The token is taken from the reply's "data" field and saved under
                                // the same keys that BaseAty reads in initViews and onResume.
                                Preferences.getInstance().putString(me, "mowei", "token", response.getString("data"));
                                // Replaces the global header set as a whole. X-Token comes from
                                // Preferences with the same "mowei" and "token" keys used on the line
                                // above.
                                Parameter headers = new Parameter();
                                headers.add("X-Token", Preferences.getInstance().getString(me, "mowei", "token"));
                                headers.add("appVersion", AppUtil.getVersionName(me));
                                headers.add("platform", "Android");
                                BaseOkHttp.overallHeader = headers;
                                // finish after jump removes the login screen from the back stack.
                                jump(MainActivity.class);
                                finish();
                            }
                        }, 1000L);
                    } else {
                        TipDialog.show(me, response.getString("message"), TipDialog.TYPE.ERROR);
                    }
                } else {
                    // Transport errors show a toast; no tip dialog is shown.
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    /**
     * Only calls super, where BaseAty removes the network listener and releases the shared
     * interceptor if this screen set it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
