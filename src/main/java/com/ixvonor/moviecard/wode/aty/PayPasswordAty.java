/*
 * Handles the first step of changing the payment password: the user types the current password
 * into PassWordLayout. When the layout reports a complete password, it is sent to the server for
 * checking. On success, the phone number from the intent and the entered password are passed to
 * SetPayPasswordAty, and this screen closes. The forgot-password link leads to YzsfAty instead.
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

import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.StatusBarUtil;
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
 * Describe:支付密码
 */
@Layout(R.layout.aty_pay_password)
public class PayPasswordAty extends BaseAty implements View.OnClickListener{


    private TitleBar titleBar;
    private TextView forgetPasswordText;
    private PassWordLayout passwordLayout;
    /**
     * Read from the intent in initDatas and used only to pass on to SetPayPasswordAty.
     */
    private String phone="";

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        forgetPasswordText = findViewById(R.id.tvWjmm);
        passwordLayout = findViewById(R.id.passLayout);

    }

    @Override
    public void setEvents() {
        forgetPasswordText.setOnClickListener(this);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });

        passwordLayout.setPwdChangeListener(new PassWordLayout.PwdChangeListener() {
            @Override
            public void onPwdValid(String result) {
                verifyOldPassword(result);
            }

            @Override
            public void onPwdInput(String result) {

            }

            @Override
            public void onPwdReset() {

            }
        });



    }


    @Override
    public void initDatas(JumpParameter intentParams) {
        phone=intentParams.getString("phone");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvWjmm:
                //忘记密码
                jump(YzsfAty.class);
                // Finishing after the jump means pressing back in YzsfAty does not return to this
                // screen.
                finish();
                break;
        }
    }

    @Override
    public void onNetReady() {

    }

    //验证原密码
    private void verifyOldPassword(final String result){
        // result is final so the callback can forward it as oldPwd. The server receives it as
        // oldPayPassword.
        WaitDialog.show(me,"");
        Parameter params = new Parameter();
        params.add("oldPayPassword",result);
        HttpRequest.JSONPOST(me, "user/verifyModifyPayPassword", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(final JsonMap response, Exception error) {
                TipDialog.dismiss();
                if (error == null) {
                    String code = response.getString("code");
                    // On "1" the next screen opens and this one closes. Any other code shows the
                    // server message and leaves this screen open, without clearing the input.
                    if(code.equals("1")){
                        JumpParameter params = new JumpParameter();
                        params.put("phone",phone);
                        params.put("oldPwd",result);
                        jump(SetPayPasswordAty.class,params);
                        me.finish();
                    }else{
                        ToastUtil.showShortToast(response.getString("message"));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }


}
