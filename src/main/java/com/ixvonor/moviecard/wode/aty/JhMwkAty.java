/*
 * Binds a card to the user. The card number can be typed, passed in as the "result" parameter, or
 * filled from a ZXing scan. The password has a show/hide toggle, and the reset button posts both
 * values to "user/bindCard" as JSON. onClick starts a scan, and onActivityResult writes the
 * scanned contents into the card field. A successful bind closes the screen, while a server or
 * network failure shows a toast and keeps the input for another try.
 */
package com.ixvonor.moviecard.wode.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.StatusBarUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;
import com.kongzue.dialog.v3.TipDialog;

@Layout(R.layout.aty_jh_mwk)
public class JhMwkAty extends BaseAty implements View.OnClickListener {

    public TitleBar titleBar;
    //扫一扫
    public TextView scanTextView;
    public TextView phoneTextView;
    //卡号
    public EditText cardEditText;
    //重置按钮
    public Button resetButton;
    //密码
    public EditText passwordEditText;
    //开关密码按钮
    public ImageView eyeImage;

    @Override
    public void initDatas(JumpParameter intentParams) {
        // Needs cardEditText from initViews to exist already. A caller can prefill the card number
        // this way.
        if (intentParams != null){
            cardEditText.setText(intentParams.getString("result"));
        }

    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);

        scanTextView = findViewById(R.id.tvScan);
        phoneTextView = findViewById(R.id.tvPhone);
        cardEditText = findViewById(R.id.etKahao);
        resetButton = findViewById(R.id.btn_reset);
        passwordEditText = findViewById(R.id.et_mima);
        // The selected state of this image is the flag the yan_img click reads to decide whether
        // the password is currently visible.
        eyeImage = findViewById(R.id.yan_img);
    }

    @Override
    public void onNetReady() {

    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });

        scanTextView.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        eyeImage.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvScan:
                // Camera 0 is the first camera the device lists. The beep is turned off and
                // CustomScannerAty replaces the default capture screen. The scan result comes back
                // through onActivityResult below.
                IntentIntegrator integrator = new IntentIntegrator(me);
                integrator.setPrompt("");//文字提示
                integrator.setCameraId(0);//摄像头
                integrator.setBeepEnabled(false);//移除蜂鸣声音
                integrator.setCaptureActivity(CustomScannerAty.class);//导入自定义扫码界面
                integrator.initiateScan();
                break;
            case R.id.tvPhone:
                // The phone-based screen is opened and this one finished, so going back from it
                // skips this screen.
                jump(PhoneJhMwkAty.class);
                finish();
                break;
            case R.id.yan_img:
                // Selected means visible. A selected eye masks the field again and clears itself;
                // an unselected one shows plain text and selects itself.
                if (eyeImage.isSelected()) {
                    eyeImage.setSelected(false);
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    eyeImage.setSelected(true);
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                //密码切换后将EditText光标置于末尾
                passwordEditText.setSelection(passwordEditText.getText().length());
                break;
            case R.id.btn_reset:
                //点击的是重置
                if (StringUtil.isEmptyString(cardEditText.getText().toString())){
                    ToastUtil.showShortToast("请输入卡号");
                    return;
                }

                if (StringUtil.isEmptyString(passwordEditText.getText().toString())){
                    ToastUtil.showShortToast("请输入密码");
                    return;
                }

                submitBind();
                break;
            default:
                break;
        }
    }

    /**
     * 提交绑定
     */
    public final void submitBind() {
        // The wait dialog covers the request, and the callback calls TipDialog.dismiss first on
        // every outcome.
        WaitDialog.show(me, "");
        Parameter params = new Parameter();
        params.add("cardNumber", cardEditText.getText().toString());
        params.add("cardPassword", passwordEditText.getText().toString());
        // The body is JSON built by toParameterJson, carrying cardNumber and cardPassword, rather
        // than form fields.
        HttpRequest.JSONPOST(me, "user/bindCard", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception error) {
                TipDialog.dismiss();
                String info;
                if (error == null) {
                    if (response.getString("code").equals("1")) {
                        // Success closes the screen with no message, and return skips the rest of
                        // the handler.
                        me.finish();
                        return;
                    } else {
                        info = response.getString("message");
                        ToastUtil.showShortToast(info);
                    }
                } else {
                    info = getString(R.string.network_anomaly);
                    ToastUtil.showShortToast(info);
                }
            }
        });
    }

    //接受扫描结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult gives null for results that did not come from the scan, and those go
        // on to the superclass. A cancelled scan gives a result with null contents, which leads to
        // the empty-result toast.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            //processing the result
            if (result.getContents() != null) {
                //扫描结果
                cardEditText.setText(result.getContents());
            } else {
                ToastUtil.showShortToast("扫描结果为空");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetError(NetUtil.NetType event) {
    }
}
