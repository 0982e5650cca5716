/*
 * Runs the exchange screen: the user picks an exchange item, enters a recharge account twice,
 * confirms in a countdown dialog, enters a password on VerifyPasswordAty, and the choice is posted
 * to "videoExchange/add". loadExchangeList fills recordList, and the picker dialog reads it. The
 * picker's selection sets platformId, which onClick checks and submitExchange sends. Until the
 * list request succeeds, recordList is empty, so opening the picker earlier passes an empty list.
 * On success, the screen hands a "success" parameter back to the screen that opened it and closes;
 * every failure shows a toast and keeps the screen open.
 */
package com.ixvonor.moviecard.wode.aty;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.ixvonor.moviecard.base.BaseAty;

import app.base.AppConfig;
import app.net.NetUtil;
import app.ui.dialog.DialogUtil;
import app.util.StatusBarUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import com.kongzue.baseokhttp.HttpRequest;

import com.kongzue.baseframework.util.OnJumpResponseListener;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;
import com.kongzue.dialog.v3.TipDialog;

/**
 * Description ：兑换券
 */
@Layout(R.layout.aty_duihuan)
public class DuihuanAty extends BaseAty implements View.OnClickListener {

    /**
     * These views are assigned by findViewById in initViews and stay null until then. setEvents
     * attaches listeners to titleBar, btnExchange and liLx, so it depends on initViews having run
     * first.
     */
    TitleBar titleBar;
    TextView tvTips;
    TextView tvMoney;
    EditText etAccount;
    EditText etAccountConfirm;
    TextView tvName;
    LinearLayout liLx;
    Button btnExchange;

    /**
     * Stays empty until an item is chosen in the filter dialog. While it is empty, the exchange
     * button goes no further. It is also passed to showFilterDialog together with recordList.
     */
    private String platformId = "";
    /**
     * Starts as an empty list. A successful list request replaces it whole rather than adding to
     * it, and a failed request leaves the previous list in place.
     */
    private JsonList recordList = new JsonList();


    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        tvTips = findViewById(R.id.tvTs);
        tvMoney = findViewById(R.id.tvMoney);
        etAccount = findViewById(R.id.et_shouji);
        etAccountConfirm = findViewById(R.id.et_shouji_zc);
        tvName = findViewById(R.id.tvName);
        liLx = findViewById(R.id.liLx);
        btnExchange = findViewById(R.id.btn_xyb);
        // The tip text is an HTML red asterisk followed by the configured videoDescription. It
        // reads AppConfig.configData, so that config has to be set before this screen builds its
        // views.
        String content = "<font color='#FB242E'>*</font>" + AppConfig.configData.getString("videoDescription");
        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices fall back
        // to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvTips.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        }else {
            tvTips.setText(Html.fromHtml(content));
        }
    }


    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                DuihuanAty.this.finish();
            }
        });
        btnExchange.setOnClickListener(this);
        liLx.setOnClickListener(this);
    }




    /*
    提交兑换
     */
    private void submitExchange(String password){
        WaitDialog.show(me,"");
        Parameter params = new Parameter();
        params.add("platformId", platformId);
        // The account is read from the field when the request is sent. It matches what onClick
        // validated only if the field is not edited between the check and the password step.
        params.add("account", etAccount.getText().toString());
        params.add("password",password);
        // The parameters are turned into a JSON string and posted as the request body. Any code
        // other than "1" shows the server's message, and a transport error shows the
        // network_anomaly string. In both cases the screen stays open so the user can retry.
        HttpRequest.JSONPOST(me,"videoExchange/add", params.toParameterJson().toString(),
                new JsonResponseListener() {
                    @Override
                    public void onResponse(JsonMap response, Exception error) {
                        TipDialog.dismiss();
                        String note;
                        if (error == null) {
                            if (response.getString("code").equals("1")) {
                                JumpParameter intentParams = new JumpParameter();
                                // The success flag is set only on this path, just before setResponse and
                                // finish. The failure paths build no parameters and stay on the
                                // screen.
                                intentParams.put("success", "1");
                                DuihuanAty.this.setResponse(intentParams);
                                DuihuanAty.this.finish();
                                return;
                            } else {
                                // A non-"1" code falls through to the shared toast below, together
                                // with the network-error case.
                                note = response.getString("message");
                            }
                        } else {
                            note = DuihuanAty.this.getString(R.string.network_anomaly);
                        }
                        ToastUtil.showShortToast(note);
                    }
                });
    }

    @Override
    public void initDatas(JumpParameter params) {
        // The list is fetched again on every call to initDatas.
        loadExchangeList();
    }


    /*
    兑换专区列表
     */
    private void loadExchangeList(){
        WaitDialog.show(me,"");
        Parameter params = new Parameter();
        // The page number sent is -1. The response is not paged here: the whole recordList is
        // taken from this single response.
        params.add("pageNumber",-1);
        HttpRequest.JSONPOST(me,"videoExchangeConfig/getList", params.toParameterJson().toString(),
                new JsonResponseListener() {
                    @Override
                    public void onResponse(JsonMap response, Exception error) {
                        TipDialog.dismiss();
                        String note;
                        if (error == null) {
                            if (response.getString("code").equals("1")) {
                                JsonMap jsonObject = response.getJsonMap("data");
                                // The list is replaced only on code "1". The picker then shows
                                // whatever the most recent successful response held.
                                recordList = jsonObject.getList("recordList");
                                return;
                            } else {
                                note = response.getString("message");
                            }
                        } else {
                            note = DuihuanAty.this.getString(R.string.network_anomaly);
                        }
                        ToastUtil.showShortToast(note);
                    }
                });
    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }

    @Override
    public void onNetReady() {

    }

    @Override
    public void onClick(View v) {
        // tip holds the message of the first check that fails. Each failing branch breaks out of
        // the switch so the toast at the end shows that message. For example, account "123" with
        // confirmation "1234" passes both empty checks and stops at the equality check.
        String tip = null;
        switch (v.getId()){
            case R.id.btn_xyb:
                // The checks run in a fixed order: an item is chosen, the account is filled, the
                // confirmation is filled, and the two entries are equal.
                if (StringUtil.isEmptyString(platformId)) {
                    tip = "请选择兑换视频";
                    break;
                }else if(StringUtil.isEmptyString(etAccount.getText().toString())){
                    tip = "输入充值账号";
                    break;
                }else if(StringUtil.isEmptyString(etAccountConfirm.getText().toString())){
                    tip = "请再次输入充值账号";
                    break;
                }else if(!etAccountConfirm.getText().toString().equals(etAccount.getText().toString())){
                    tip = "输入的充值账号不一致";
                    break;
                }else {
                    // This is reached only when all four checks pass, and tip stays null here.
                    // Confirming the countdown dialog opens the password screen, and the password
                    // that comes back drives submitExchange.
                    DialogUtil.showCountdownDialog(me, "温馨提示", "建议您认真核对兑换种类及充值账号一旦提交后不可退不可换"
                            , "确认无误", false, new DialogUtil.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    jump(VerifyPasswordAty.class, new OnJumpResponseListener() {
                                        @Override
                                        public void OnResponse(JumpParameter params) {
                                            // A null params means the password screen returned
                                            // nothing, so no exchange is submitted. After
                                            // submitting, cleanAll empties the returned parameters
                                            // that carried the password.
                                            if (params != null) {
                                                String password = params.getString("password");
                                                submitExchange(password);
                                                params.cleanAll();
                                            }
                                        }
                                    });
                                }
                            });
                }
            break;
            case R.id.liLx:
                // The dialog receives the current recordList and platformId. Only
                // onSelectWithAmount changes the selection; the other two callbacks leave it
                // unchanged.
                DialogUtil.showFilterDialog(me, recordList, platformId, new DialogUtil.FilterSelectListener() {
                    @Override
                    public void onSelectWithoutAmount(String name, String code) {

                    }

                    @Override
                    public void onSelectWithAmount(String name, String code, String amount) {
                        // name and amount are shown, and code becomes the platformId
                        // that submitExchange sends.
                        tvName.setText(name);
                        tvMoney.setText(amount);
                        platformId = code;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            default:break;
        }
        // tip is null on the picker path and when the confirmation dialog opens, so no toast
        // appears in those cases.
        if (tip != null) {
            ToastUtil.showShortToast(tip);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        // Turns the status bar's dark mode off and applies the b2f colour, after super.onCreate
        // has run.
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
}
