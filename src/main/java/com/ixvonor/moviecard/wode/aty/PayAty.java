/*
 * Runs the recharge checkout screen: the user picks a payment method and taps pay, and the
 * activity creates a recharge order on the server, then hands the returned data to WxPayTask or
 * Alipay's PayTask. initDatas takes the recharge config id and amount from the intent, shows the
 * amount and starts a countdown that closes the screen when it runs out. The field payType is set
 * by the two method rows and read by the pay button. The Alipay result comes back through handler
 * on the main thread, and the WeChat result arrives as a PayEvent from EventBus; success on either
 * path finishes the activity.
 */
package com.ixvonor.moviecard.wode.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;

import app.movie.core.alipay.PayResult;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.PackageUtil;
import app.util.StatusBarUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import com.payment.wechat.wxpay.PayEvent;
import com.payment.wechat.wxpay.WxPayTask;

import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.kongzue.dialog.v3.TipDialog;

/**
 * Describe:支付界面
 */
@Layout(R.layout.aty_pay)
public class PayAty extends BaseAty implements View.OnClickListener{

    /**
     * A what value of 1 matches the message built in payWithAlipay. The Handler binds to the main
     * thread, because the field is set while the activity is being constructed.
     */
    @SuppressLint("HandlerLeak")
    private final Handler  handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only the status "9000" counts as success, which shows a toast and closes the
                // screen. Any other status shows a failure toast and leaves the screen open, so
                // the user can try again.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showShortToast("支付成功");
                    finish();
                } else {
                    ToastUtil.showShortToast("支付失败");
                }
            }
        }
    };


    private TitleBar titleBar;
    private Button payButton;
    RelativeLayout  wxLayout,zfbLayout;
    TextView countdownText;
    ImageView wxIcon,zfbIcon;
    TextView moneyText;
    /**
     * Created in startCountdown and cancelled in onDestroy.
     */
    private CountDownTimer timer;

    /**
     * payType stays empty until a method row is tapped, which sets it to "1" or "2". The other two
     * fields come from the intent.
     */
    private  String payType="",rechargeConfigId="",money="";

    /**
     * The deadline is fixed when the activity is constructed, at 15 minutes (900000 ms) from that
     * moment. It is not measured from when initDatas runs.
     */
    private final long endTime= System.currentTimeMillis()+ TimeUnit.MINUTES.toMillis(15);


    @Override
    public void initViews() {
        super.initViews();
        titleBar=findViewById(R.id.title_bar);
        payButton=findViewById(R.id.btn_pay);
        wxLayout=findViewById(R.id.reWxPay);
        countdownText=findViewById(R.id.tvCountdown);
        zfbLayout=findViewById(R.id.reZfbPay);
        moneyText=findViewById(R.id.tvMoney);
        wxIcon=findViewById(R.id.ivWx);
        zfbIcon=findViewById(R.id.ivZfb);
    }

    @Override
    public void setEvents() {
        wxLayout.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });

    }

    @Override
    public void initDatas(JumpParameter intentParams) {
        rechargeConfigId=intentParams.getString("id");
        money=intentParams.getString("money");
        // The amount text is shown exactly as it came from the intent, with no formatting.
        moneyText.setText(money);
        startCountdown();
    }

    /**
     * Converts the remaining milliseconds to mm:ss. For example, 754000 ms gives 12 minutes and
     * 754 % 60 = 34 seconds, which shows as "12:34".
     */
    private void showCountdown(long millisUntilFinished) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
        String timeLeft = String.format("%02d:%02d", minutes, seconds);
        countdownText.setText(timeLeft);
    }

    private void startCountdown() {
        // Only the time still left is used. For example, if 2 s have passed since construction,
        // the timer runs for 898000 ms and ticks once per second.
        long duration = endTime - System.currentTimeMillis();
        timer = new CountDownTimer(duration, 1000) {
            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                showCountdown(millisUntilFinished);
            }

            public void onFinish() {
                // onFinish writes "00:00" itself, because the last tick can leave a second showing
                // before the screen closes.
                countdownText.setText("00:00");
                finish();
            }
        };
        timer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pay:
                //立即充值
                if(StringUtil.isEmptyString(payType)){
                    return;
                }
                if(payType.equals("1")){
                    // For the WeChat option, the app checks that this package is installed before
                    // any server order is created, so no order is made when it is missing. The
                    // Alipay option has no such check.
                    boolean weixin = PackageUtil.getInstance().isPackageInstalled(me, "com.tencent.mm");
                    if(!weixin){
                        ToastUtil.showShortToast("未安装微信");
                        return;
                    }
                }
                createRechargeOrder();
                break;
            case R.id.reWxPay:
                // The row and its icon are both toggled, so only the chosen method looks selected.
                wxLayout.setSelected(true);
                wxIcon.setSelected(true);
                zfbLayout.setSelected(false);
                zfbIcon.setSelected(false);
                payType="1";
                break;
            case R.id.reZfbPay:
                wxLayout.setSelected(false);
                wxIcon.setSelected(false);
                zfbLayout.setSelected(true);
                zfbIcon.setSelected(true);
                payType="2";
                break;
        }
    }

    @Override
    public void onNetReady() {

    }

    //创建充值订单
    private void createRechargeOrder(){
        WaitDialog.show(me,"");
        Parameter params = new Parameter();
        // payFrom is always "1". payType comes from the user's choice and rechargeConfigId from
        // the intent.
        params.add("payFrom","1");
        params.add("payType",payType);
        params.add("rechargeConfigId",rechargeConfigId);
        HttpRequest.JSONPOST(me, "rechargeOrder/create", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(final JsonMap response, Exception error) {
                TipDialog.dismiss();
                if (error == null) {
                    String code = response.getString("code");
                    if(code.equals("1")){
                        JsonMap data = response.getJsonMap("data");
                        // This local payType hides the field of the same name, so the value the
                        // server returns, not the user's choice, decides which payment SDK runs.
                        String payType = data.getString("payType");
                        if(payType.equals("1")){
                            //微信支付
                            new WxPayTask(me,data.getString("paySign"),data.getString("appId"),data.getString("nonceStr"),data.getString("packageVal"),data.getString("timeStamp"),data.getString("prepayId"),data.getString("mchId"),"").execute();
                        }else{
                            //支付宝支付
                            payWithAlipay(me,data.getString("orderInfo"));
                        }
                    }else{
                        ToastUtil.showShortToast(response.getString("message"));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    /**
     * payV2 blocks, so it runs on a worker thread and posts its result map to handler with what
     * set to 1.
     */
    public void payWithAlipay(final Activity activity,final String orderInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String,String> result = alipay.payV2(orderInfo,true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The isRegistered check keeps EventBus from throwing on a second registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer is null if initDatas() never ran. Cancelling stops onFinish from calling finish() after
        // the screen is gone.
        if(timer!=null){
            timer.cancel();
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(PayEvent event) {
        if (event.getType() == PayEvent.TYPE_WECHAT) {
            // An error code of 0 closes the screen without a toast. Other codes cause no visible
            // change.
            if (event.getErrCode() == 0) {
                finish();
            } else if (event.getErrCode() != -2) {
                event.getErrCode();
            }
        }
    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }


}
