/*
 * Adds a coupon from a number and a password by posting both to the server; the number can be
 * typed or filled in from a barcode scan. setEvents routes clicks to onClick, which launches the
 * scanner, toggles password masking, or checks both fields and then calls submitCoupon. Scan
 * results come back through onActivityResult. After a successful add, the coupon name, a type
 * label and an amount go back to the caller and the screen closes.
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
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.ixvonor.moviecard.base.BaseAty;

import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.StatusBarUtil;
import app.util.StringUtil;
import app.util.ToastUtil;

@Layout(R.layout.aty_add_mwq)
public class AddMwqAty extends BaseAty implements View.OnClickListener {

    public TextView scanText;

    /**
     * These view fields stay null until initViews assigns them, and setEvents, onClick and the
     * request callback all need that to have happened first.
     */
    public EditText cardNumberEdit;
    public EditText passwordEdit;
    public ImageView eyeImage;
    public Button resetButton;

    public TitleBar titleBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }


    @Override
    public void onNetReady() {

    }

    /**
     * Shows a wait dialog, then posts cardNumber and password as a JSON body built from the
     * untrimmed field text.
     */
    public final void submitCoupon() {
        WaitDialog.show(me,"");
        Parameter params = new Parameter();
        params.add("cardNumber",cardNumberEdit.getText().toString());
        params.add("password",passwordEdit.getText().toString());
        HttpRequest.JSONPOST(me,"userCoupon/add",params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap data, Exception error) {
                // Runs before the result is examined, so the dialog closes on success, on a server
                // rejection and on a network error alike.
                TipDialog.dismiss();
                if(error ==null){
                    // Only the code "1" counts as success; any other code shows the server's
                    // message and leaves the screen open with the input intact.
                    if(data.getString("code").equals("1")){
                        JsonMap jb=data.getJsonMap("data");
                        // For cardType "2" the amount becomes "--" and the first label is used;
                        // any other type, for example "1", takes discountMoney and the second
                        // label.
                        String money= jb.getString("cardType").equals("2")?"--":jb.getString("discountMoney");
                        String typeName=jb.getString("cardType").equals("2")?"通兑券:": "抵扣券:";
                        // The three values go back to whichever screen opened this one, and finish
                        // then closes it so the caller receives them.
                        setResponse(new JumpParameter().put("name",jb.getString("name")).put("typeName",typeName).put("money",money));
                        finish();
                        return;
                    }else{
                        ToastUtil.showShortToast(data.getString("message"));
                    }
                }else{
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));

                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void initDatas(JumpParameter intentParams) {
        // Without launch parameters the number field stays empty; with them, their "result" entry
        // is copied into it.
        if(intentParams!=null){
            cardNumberEdit.setText(intentParams.getString("result"));
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar  = findViewById(R.id.title_bar);
        scanText = findViewById(R.id.tvScan);
        cardNumberEdit = findViewById(R.id.etKahao);
        passwordEdit = findViewById(R.id.et_mima);
        eyeImage = findViewById(R.id.yan_img);
        resetButton = findViewById(R.id.btn_reset);
    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });

        scanText.setOnClickListener(this);
        eyeImage.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }


    @Override
    public void onNetError(NetUtil.NetType event) {

    }

    //识别扫描二维码
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that do not come from the scan request, and
        // those go to super; a scan that ended without a code gives null contents and a toast
        // instead.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            if (scanResult.getContents() != null) {
                cardNumberEdit.setText(scanResult.getContents());
            } else {
                ToastUtil.showShortToast("扫描结果为空");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvScan://打开扫码界面
                // The integrator is built from this activity, so the scan result arrives in this
                // activity's onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(me);
                //设置提示语
                integrator.setPrompt("");
                //设置自定义前置或者后置摄像头ID
                integrator.setCameraId(0);
                //关闭提示音
                integrator.setBeepEnabled(false);
                //设置自定义跳转页
                integrator.setCaptureActivity(CustomScannerAty.class);
                //初始化扫描
                integrator.initiateScan();
                break;
            case R.id.yan_img:
                // The icon's selected state records whether the password is shown: selected means
                // plain text, so a tap while selected masks it again and a tap while unselected
                // reveals it.
                if(eyeImage.isSelected()){
                    eyeImage.setSelected(false);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    eyeImage.setSelected(true);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is put back after
                // the last character, for example at position 6 for a six-character password.
                passwordEdit.setSelection(passwordEdit.getText().length());
                break;
            case R.id.btn_reset:

                // The number is checked before the password, and each failure returns before any
                // request is sent, so a tap shows at most one toast.
                if (StringUtil.isEmptyString(cardNumberEdit.getText().toString())) {
                    ToastUtil.showShortToast("请输入券号");
                    return;
                }

                if (StringUtil.isEmptyString(passwordEdit.getText().toString())) {
                    ToastUtil.showShortToast("请输入密码");
                    return;
                }
                submitCoupon();
                break;
            default:
                break;
        }
    }

}
