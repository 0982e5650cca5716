/*
 * Lets the user type a password in PassWordLayout and returns it to the screen that opened this
 * one. When the layout reports a valid entry, the password goes back through setResponse under the
 * key "password" and the screen closes. The forgot-password link instead opens YzsfAty and closes
 * without returning anything. No request is made here.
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
import app.util.StatusBarUtil;
import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;

/**
 * 输入密码并返回给上一页
 */
@Layout(R.layout.aty_verify_password)
public class VerifyPasswordAty extends BaseAty implements View.OnClickListener {


    private TitleBar titleBar;
    private PassWordLayout passwordLayout;
    private TextView forgotPasswordTv;

    @Override
    public void onNetReady() {}

    @Override
    public void initDatas(JumpParameter params) {}


    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        forgotPasswordTv = findViewById(R.id.tvWjmm);
        passwordLayout = findViewById(R.id.passLayout);
    }

    @Override
    public void setEvents() {
        forgotPasswordTv.setOnClickListener(this);

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
        passwordLayout.setPwdChangeListener(new PassWordLayout.PwdChangeListener() {
            @Override
            public void onPwdValid(String password) {

                // The caller reads the result under the key "password". The value is sent as
                // typed, with no check here.
                JumpParameter params = new JumpParameter();
                params.put("password", password);
                setResponse(params);
                finish();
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
            case R.id.tvWjmm:
                // Closing after the jump removes this screen, so backing out of YzsfAty skips it.
                // No setResponse call happens on this path.
                jump(YzsfAty.class);
                finish();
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
