/*
 * Shows a movie-ticket order that is held until its expireTime, lets the user pick coupons and a
 * payment method, and submits payment before the hold runs out. initDatas fills the screen from
 * the jump parameters and sorts the seat prices. It then requests the user's coupons and the
 * cinema's change and refund flags, and starts a countdown to expiry; onResume reloads the user
 * profile used for the pay-password check. Coupon clicks and payment-method clicks edit the shared
 * state cardType, couponIds and payType, and every coupon click reruns couponCalculate to refresh
 * the amounts. Pressing pay ends in createOrder, whose response either opens PaySuccessAty
 * directly or starts a WeChat or Alipay payment whose result comes back through EventBus or
 * payHandler. Leaving by back press, the title bar or timer expiry unlocks the order on the server
 * and closes the screen.
 */
package com.ixvonor.moviecard.shouye.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.wode.aty.AddMwqAty;
import com.ixvonor.moviecard.wode.aty.CustomScannerAty;
import com.ixvonor.moviecard.wode.aty.SetPayPasswordAty;
import com.ixvonor.moviecard.wode.aty.TpsmAty;
import com.ixvonor.moviecard.wode.aty.VerifyPasswordAty;

import app.movie.adapter.CouponMapAdapter;
import app.movie.core.alipay.PayResult;
import app.base.AppConfig;
import app.ui.dialog.DialogUtil;
import com.kongzue.baseokhttp.HttpRequest;
import app.http.HttpClient;
import app.net.NetUtil;
import app.util.DateUtil;
import app.util.JsonUtil;
import app.util.PackageUtil;
import app.util.StatusBarUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnJumpResponseListener;
import com.kongzue.dialog.v3.WaitDialog;
import com.payment.wechat.wxpay.PayEvent;
import com.payment.wechat.wxpay.WxPayTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.OnTitleBarListener;

@Layout(R.layout.aty_confirm_order)
public class ConfirmOrderAty extends BaseAty implements View.OnClickListener {

    private TitleBar titleBar;
    RecyclerView recyclerMwq;
    private TextView ticketInfoText;
    private TextView detailButton;
    private TextView payButton;
    private TextView cinemaButton;
    private TextView refundText;
    private TextView changeText;
    private TextView scanButton;
    private ImageView movieCover;
    private TextView payableText;
    private TextView totalMoneyText;
    private TextView mwqMoneyText;
    private TextView actualPayText;
    private TextView movieNameText;
    private TextView timeText;
    private TextView cinemaNameText;
    private TextView seatText;
    private TextView ticketCountText;

    private RelativeLayout detailPanel;
    private TextView countdownText;
    private ImageView closeImage;
    private RelativeLayout mwPayLayout;
    private RelativeLayout wxPayLayout;
    private RelativeLayout zfbPayLayout;
    private ImageView mwCheckIcon;
    private ImageView wxCheckIcon;
    private ImageView zfbCheckIcon;
    private CountDownTimer countDownTimer;

    private CouponMapAdapter mwqAdapter;
    /**
     * Seat rows from the jump parameters; each row supplies seatNo, SEAT_NUM and money.
     */
    private JsonList seatList = new JsonList();
    /**
     * Order fields passed from the previous screen; orderId, money, expireTime, cinemaNo and
     * featureCode feed the requests made here.
     */
    private JsonMap orderInfo = new JsonMap();
    /**
     * Selected payment method: "" for none, "1" WeChat, "2" Alipay, "3" the option behind
     * mwPayLayout. createOrder sends "3" when this is empty.
     */
    private String payType = "";
    /**
     * seatNo of each seat, in seatList order; sent with both the coupon query and the order
     * request.
     */
    private final ArrayList<String> seatIds = new ArrayList<>();
    /**
     * Ids of the selected coupons in click order; that order decides which seat price each
     * cardType "2" coupon is worth.
     */
    private final ArrayList<String> couponIds = new ArrayList<>();

    @Override
    public void onNetReady() {
    }

    @Override
    public void initDatas(JumpParameter params) {
        // Both values are cast unchecked, so the previous screen must put a JsonMap under
        // jsonMapJump and a JsonList under seatList.
        orderInfo = (JsonMap) params.get("jsonMapJump");
        seatList = (JsonList) params.get("seatList");
        movieNameText.setText(orderInfo.getString("movieName"));
        Glide.with(me).load(orderInfo.getString("movieCover")).placeholder(R.mipmap.icon_shangchuan_tupian).error(R.mipmap.icon_shangchuan_tupian).into(movieCover);
        timeText.setText(orderInfo.getString("time"));
        cinemaNameText.setText(orderInfo.getString("cinemaName"));
        // Builds the hall name followed by each seat label, two spaces apart, e.g. houseName "H"
        // with seats "A1" and "A2" gives "H  A1  A2  ".
        String ticketDetails = orderInfo.getString("houseName") + "  ";
        for (int i = 0; i < seatList.size(); i++) {
            seatIds.add(seatList.get(i).getString("seatNo"));
            ticketDetails += seatList.get(i).getString("SEAT_NUM") + "  ";
            // Each seat's money is parsed as a double, so a non-numeric value throws here.
            seatPrices.add(Double.parseDouble(seatList.get(i).getString("money")));
        }
        // An ascending sort puts the highest price last: 40, 30, 35 become [30.0, 35.0, 40.0]. The
        // coupon click handler indexes from the end, so cardType "2" coupons take the most
        // expensive seats first.
        Collections.sort(seatPrices);
        mwqAdapter.setSelectedPrices(seatPrices);
        seatText.setText(ticketDetails);
        // couponIds is still empty, so this shows a discount of 0 and the full order money as
        // payable. It also sets payableAmount, which the pay button reads.
        couponCalculate();
        totalMoneyText.setText("￥" + orderInfo.getString("money"));
        ticketCountText.setText("共" + seatList.size() + "张  总价￥"+orderInfo.getString("money"));
        // The coupon query sends seatIds, so it is made only after the loop has filled that list.
        getUserMwq();

        // expireTime arrives as text in "yyyy-MM-dd HH:mm:ss" form and is turned into epoch
        // milliseconds for the countdown.
        Long expireTime=DateUtil.parseToMillis(orderInfo.getString("expireTime"), "yyyy-MM-dd HH:mm:ss");
        startCountDownTimer(expireTime);
        getCinemaDetail();
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        recyclerMwq = findViewById(R.id.recyMwq);
        ticketInfoText = findViewById(R.id.tvGpxz);
        detailButton = findViewById(R.id.tvLwzj);
        payButton = findViewById(R.id.tvPay);
        cinemaButton = findViewById(R.id.tvXq);
        refundText = findViewById(R.id.tvTp);
        changeText = findViewById(R.id.tvGq);
        scanButton = findViewById(R.id.tvScan);
        movieCover = findViewById(R.id.ivCover);
        payableText = findViewById(R.id.tvMoneyZong);
        totalMoneyText = findViewById(R.id.tvZongMoney);
        mwqMoneyText = findViewById(R.id.tvMwqMoney);
        actualPayText = findViewById(R.id.tvSfMoney);
        movieNameText = findViewById(R.id.tvMovieName);
        timeText = findViewById(R.id.tvTime);
        cinemaNameText = findViewById(R.id.tvName);
        seatText = findViewById(R.id.tvSeat);
        ticketCountText = findViewById(R.id.tvMoney);
        detailPanel = findViewById(R.id.reMx);
        countdownText = findViewById(R.id.tvCountdown);
        closeImage = findViewById(R.id.ivClose);
        mwPayLayout = findViewById(R.id.reMwPay);
        wxPayLayout = findViewById(R.id.reWxPay);
        zfbPayLayout = findViewById(R.id.reZfbPay);
        mwCheckIcon = findViewById(R.id.ivMwCheck);
        wxCheckIcon = findViewById(R.id.ivWx);
        zfbCheckIcon = findViewById(R.id.ivZfb);

        mwqAdapter = new CouponMapAdapter(R.layout.item_mwq);
        // Returning false from canScrollVertically stops the coupon list from scrolling on its
        // own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(me) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerMwq.setLayoutManager(layoutManager);
        recyclerMwq.setAdapter(mwqAdapter);
        // The ticket notice text is read from AppConfig.configData under onlineTicketInfo.
        ticketInfoText.setText(AppConfig.configData.getString("onlineTicketInfo"));
    }

    /**
     * Posts the order's cinemaNo as cinemaId to cinema/detail and sets the change and refund
     * labels from the reply. A value of "1" in canChange or canRefund shows the supported text and
     * icon; any other value shows the unsupported text with icon_zhichi_fou. A code other than "1"
     * toasts the server message, and a request exception toasts the network error string.
     */
    private void getCinemaDetail() {
        Parameter requestParams =new Parameter();
        requestParams.put("cinemaId",orderInfo.getString("cinemaNo"));
        HttpRequest.JSONPOST(me, "cinema/detail", requestParams.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap result, Exception e) {
                if (e == null) {
                    if (result.getString("code").equals("1")) {
                        JsonMap data=result.getJsonMap("data");
                        String change=data.getString("canChange");
                        String refund=data.getString("canRefund");
                        // One drawable variable serves both labels; each branch assigns it before
                        // it is applied.
                        Drawable drawable;
                        if (change.equals("1")){
                            changeText.setText("限时改签");
                            drawable = getResources().getDrawable(R.mipmap.icon_zhichi);
                        }else {
                            changeText.setText("不支持改签");
                            drawable = getResources().getDrawable(R.mipmap.icon_zhichi_fou);
                        }
                        // The icon is placed at the start of the text at its intrinsic size;
                        // passing null for the other three sides leaves them without an icon.
                        changeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        if (refund.equals("1")){
                            refundText.setText("限时退票");
                            drawable = getResources().getDrawable(R.mipmap.icon_zhichi);
                        }else {
                            refundText.setText("不支持退票");
                            drawable = getResources().getDrawable(R.mipmap.icon_zhichi_fou);
                        }
                        refundText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                    } else {
                        ToastUtil.showShortToast(result.getString("message"));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    /**
     * Loads the user's coupons for this showing and these seats, with fixed filter values for
     * pageNumber, useType and status, and replaces the adapter's rows with the result. It runs
     * from initDatas and again after a scanned coupon has been added.
     */
    private void getUserMwq() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", -1);
        params.put("featureCode", orderInfo.getString("featureCode"));
        params.put("useType", "1");
        params.put("status", "0");
        params.put("seatIds", seatIds);

        HttpClient httpClient = new HttpClient();
        // OkHttp calls these callbacks off the main thread, so every UI change is posted with
        // runOnUiThread.
        httpClient.post(BaseOkHttp.serviceUrl + "userCoupon/getList", params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                ToastUtil.showShortToast("网络异常");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, because reading it can block on the
                // network.
                String result = response.body().string();
                runOnUiThread(() -> {
                Map<String, String> jsonMap = JsonUtil.parseMap(result);
                if (jsonMap.get("code").equals("1")) {
                    // The data field is itself JSON text; its recordList holds the coupon rows,
                    // each parsed into a map of strings.
                    String data = JsonUtil.parseMap(jsonMap.get("data")).get("recordList");
                    ArrayList<Map<String, String>> list = JsonUtil.parseMapList(data);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mwqAdapter.setNewData(list);
                        }
                    });
                } else {
                    ToastUtil.showShortToast(jsonMap.get("message"));
                }
                });
            }
        });
    }

    /**
     * Submits payment for the held order with the current couponIds and seatIds. payPassWord is
     * added only when non-empty. onClick passes the password from VerifyPasswordAty when payType
     * is "3" or a coupon is selected, and "" otherwise.
     */
    public void createOrder(String payPassWord) {
        WaitDialog.show(me, "");

        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderInfo.getString("orderId"));
        params.put("payFrom", "1");
        // An empty payType is sent as "3". onClick allows an empty payType only when payableAmount
        // is 0 or below.
        params.put("payType", StringUtil.isEmptyString(payType)?"3":payType);
        params.put("couponIds", couponIds);
        params.put("seatIds", seatIds);
        if (!StringUtil.isEmptyString(payPassWord)) {
            params.put("payPassword", payPassWord);
        }
        HttpClient httpClient = new HttpClient();
        httpClient.post(BaseOkHttp.serviceUrl + "order/createOnlineMovieOrder", params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                WaitDialog.dismiss();
                ToastUtil.showShortToast("网络异常");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                runOnUiThread(() -> {
                WaitDialog.dismiss();
                Gson gs = new Gson();
                Map<String, String> jsonMap = JsonUtil.parseMap(result);
                if (jsonMap.get("code").equals("1")) {
                    Map<String, String> data = JsonUtil.parseMap(jsonMap.get("data"));
                    // The returned orderId is stored in the field, because the success jumps here,
                    // in payHandler and in the WeChat event handler all read it.
                    orderId = data.get("orderId");

                    // A missing or empty status counts as "0", the case where the returned payType
                    // decides the next step.
                    String status = "0";
                    if (!StringUtil.isEmptyString(data.get("status"))) {
                        status = data.get("status");
                    }
                    if (status.equals("0")) {
                        // The payType from the response, not the local field, picks the channel.
                        // "1" starts WeChat with the signed fields, "2" starts Alipay with the
                        // orderInfo string, and any other value opens the success screen at once.
                        if (data.get("payType").equals("1")) {
                            WxPayTask wxPayTask = new WxPayTask(me, data.get("paySign"), data.get("appId"), data.get("nonceStr"),
                                    data.get("packageVal"), data.get("timeStamp"), data.get("prepayId"), data.get("mchId"), "");
                            // The WeChat outcome arrives later as a PayEvent in onEventMainThread.
                            wxPayTask.execute();
                        } else if (data.get("payType").equals("2")) {
                            goAliPay(me, data.get("orderInfo"));
                        } else {
                            JumpParameter params = new JumpParameter();
                            params.put("orderId", orderId);
                            jump(PaySuccessAty.class, params);
                            finish();
                        }
                    } else {
                        // Any status other than "0" goes straight to the success screen without a
                        // payment SDK step.
                        JumpParameter params = new JumpParameter();
                        params.put("orderId", orderId);
                        jump(PaySuccessAty.class, params);
                        finish();
                    }
                } else {
                    ToastUtil.showShortToast(jsonMap.get("message"));
                }
                });
            }
        });
    }

    /**
     * Receives the Alipay result from the worker thread started in goAliPay. It is built with the
     * no-argument constructor while the activity is constructed, so its messages are handled on
     * that thread's looper, the main thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String resultText = "";
                    // "9000" is Alipay's status for a completed payment, and it opens the success
                    // screen; any other status shows the failure toast. The screen finishes in
                    // both cases.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        resultText = "支付成功";
                        JumpParameter params = new JumpParameter();
                        params.put("orderId", orderId);
                        ConfirmOrderAty.this.jump(PaySuccessAty.class, params);
                    } else {
                        resultText = "支付失败";
                    }
                    ToastUtil.showShortToast(resultText);
                    finish();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow returns, so it runs on a new thread, and the true
     * argument asks the SDK to show its loading UI. The result map is posted with what = 1, the
     * only case payHandler acts on.
     */
    public void goAliPay(final Activity activity, final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Order money minus the selected coupon values. It stays null until couponCalculate first runs
     * from initDatas.
     */
    private BigDecimal payableAmount;
    /**
     * Sum of the values of the selected coupons.
     */
    private BigDecimal discountAmount;
    /**
     * Each seat's money, sorted ascending in initDatas.
     */
    private final ArrayList<Double> seatPrices = new ArrayList<>();

    /**
     * Reads each selected id's value from the adapter's params as a decimal string. For example,
     * money "90" with coupons worth "40.0" and "35.0" gives a discount of 75.0 and a payable
     * amount of 15.0. Coupons worth 100 in total give -10, which is shown as 0 while payableAmount
     * itself stays negative.
     */
    private void couponCalculate() {
        payableAmount = new BigDecimal(orderInfo.getString("money"));
        discountAmount = new BigDecimal("0");
        for (int i = 0; i < couponIds.size(); i++) {
            // A selected id with no value in params would fail here, so the click handler puts a
            // value every time it adds an id.
            payableAmount = payableAmount.subtract(new BigDecimal(mwqAdapter.getParams().getString(couponIds.get(i))));
            discountAmount = discountAmount.add(new BigDecimal(mwqAdapter.getParams().getString(couponIds.get(i))));
        }
        mwqMoneyText.setText("￥" + discountAmount);
        // Only the displayed text is clamped at zero; the pay button check uses payableAmount
        // itself.
        if (payableAmount.doubleValue()>0){
            payableText.setText(payableAmount+"");
            actualPayText.setText("￥"+payableAmount);
        }else {
            payableText.setText("0");
            actualPayText.setText("￥"+0);
        }

    }

    /**
     * Counts down the time left until expireTime in one-second ticks. When 1000 ms or less remain,
     * no timer is created, so neither the countdown text nor the automatic unlock happens.
     */
    private void startCountDownTimer(long expireTime) {
        long diff = expireTime - System.currentTimeMillis();
        if (diff > 1000) {
            countDownTimer = new CountDownTimer(diff, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountdownText(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // At expiry the text shows 00:00, and the order is unlocked, which also closes
                    // the screen.
                    countdownText.setText("00:00");
                    cancelOrderInfo();
                }
            }.start();
        }
    }

    /**
     * Unlocks the order by posting an empty body to order/unlockOnlineMovieOrder/ with the orderId
     * in the path. The screen finishes whatever the response or error. Back press, the title bar's
     * left button and the end of the timer all lead here.
     */
    private void cancelOrderInfo() {
        WaitDialog.show(me, "");
        Parameter requestParams = new Parameter();
        HttpRequest.POST(me, "order/unlockOnlineMovieOrder/" + orderInfo.getString("orderId"), requestParams, new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap res, Exception e) {
                WaitDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Minutes are not wrapped at 60: 125000 ms gives "02:05", and 3700000 ms gives 61 minutes and
     * 40 seconds, shown as "61:40".
     */
    private void updateCountdownText(long millisUntilFinished) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
        String timeString = String.format("%02d:%02d", minutes, seconds);
        countdownText.setText(timeString);
    }

    /**
     * Profile from user/info; payPass tells whether a pay password is set, and phone is handed to
     * SetPayPasswordAty.
     */
    private JsonMap userInfo = new JsonMap();
    /**
     * Set from createOrder's response; empty until then.
     */
    private String orderId = "";

    /**
     * Runs on every onResume, so after returning from SetPayPasswordAty the payPass check sees the
     * new password. On an error code or a failed request, the previous userInfo is kept.
     */
    private void getUserInfo() {
        WaitDialog.show(me, "");
        Parameter requestParams = new Parameter();
        HttpRequest.POST(me, "user/info", requestParams, new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap result, Exception e) {
                WaitDialog.dismiss();
                if (e == null) {
                    if (result.getString("code").equals("1")) {
                        userInfo = result.getJsonMap("data");
                    } else {
                        ToastUtil.showShortToast(result.getString("message"));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                }
            }
        });
    }

    @Override
    public void setEvents() {
        mwPayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        zfbPayLayout.setOnClickListener(this);
        cinemaButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        payButton.setOnClickListener(this);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                // The title bar's left button unlocks the order rather than only closing the
                // screen.
                cancelOrderInfo();
            }
        });
        // cardType holds the type of the current selection, or "" when none is selected, and only
        // coupons of that type can be added; clicks on another type change nothing. A cardType "1"
        // coupon is refused while payType is "3", the reverse of the check on the mwPayLayout
        // click.
        mwqAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<Map<String,String>> mwqBeans = mwqAdapter.getData();
                if (payType.equals("3") && mwqBeans.get(position).get("cardType").equals("1")) {
                    ToastUtil.showShortToast("抵扣券不可与魔卫卡叠加");
                    return;
                }
                // The first pick sets the type. A cardType "2" coupon is worth the seat price at
                // index size minus couponIds.size(), which is the highest price for the first
                // pick; other types use their discountMoney.
                if (StringUtil.isEmptyString(cardType)){
                    cardType=mwqBeans.get(position).get("cardType");
                    mwqAdapter.setCardType(cardType);
                    couponIds.add(mwqBeans.get(position).get("id"));
                    if (mwqBeans.get(position).get("cardType").equals("2")){
                        mwqAdapter.putParam(mwqBeans.get(position).get("id"),seatPrices.get(seatPrices.size()-couponIds.size())+"");
                    }else {
                        mwqAdapter.putParam(mwqBeans.get(position).get("id"),mwqBeans.get(position).get("discountMoney"));
                    }

                    mwqAdapter.setSelectedIds(couponIds);
                }else {
                    if (cardType.equals(mwqBeans.get(position).get("cardType"))){
                        // Clicking a coupon that is already selected deselects it.
                        if (couponIds.contains(mwqBeans.get(position).get("id"))){
                            couponIds.remove(mwqBeans.get(position).get("id"));
                            mwqAdapter.setSelectedIds(couponIds);
                            // The value stored for the removed id goes with it, and the remaining
                            // cardType "2" coupons take the seat prices again from the highest down.
                            mwqAdapter.removeParam(mwqBeans.get(position).get("id"));
                            // With prices [30.0, 35.0, 40.0] and coupons A at 40.0 and B at 35.0,
                            // removing A leaves B at index 2, so B is worth 40.0.
                            for (int k = 0; cardType.equals("2") && k < couponIds.size(); k++) {
                                mwqAdapter.putParam(couponIds.get(k), seatPrices.get(seatPrices.size() - 1 - k) + "");
                            }
                            // When the last coupon is removed, cardType is cleared so a coupon of
                            // any type can be picked again.
                            if (couponIds.size()==0){
                                cardType="";
                                mwqAdapter.setCardType(cardType);
                            }
                        }else {
                            // Adding is capped at one coupon per seat: 2 seats allow at most 2
                            // coupons, and a third click is ignored.
                            if (seatPrices.size()>couponIds.size()){
                                couponIds.add(mwqBeans.get(position).get("id"));
                                if (mwqBeans.get(position).get("cardType").equals("2")){
                                    // The nth cardType "2" coupon takes the nth highest price:
                                    // prices [30.0, 35.0, 40.0] give 40.0 to the first coupon and
                                    // 35.0 to the second.
                                    mwqAdapter.putParam(mwqBeans.get(position).get("id"),seatPrices.get(seatPrices.size()-couponIds.size())+"");
                                }else {
                                    mwqAdapter.putParam(mwqBeans.get(position).get("id"),mwqBeans.get(position).get("discountMoney"));
                                }

                                mwqAdapter.setSelectedIds(couponIds);
                            }
                        }
                    }

                }
                // The rows and totals are refreshed after every click, including the ones that
                // changed nothing.
                mwqAdapter.notifyDataSetChanged();
                couponCalculate();
            }
        });
    }

    /**
     * Handles the scan started from tvScan; results IntentIntegrator does not recognise go to
     * super. A scanned code opens AddMwqAty with its text, and the coupon list reloads when that
     * screen responds. A cancelled scan has null contents and shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                JumpParameter params = new JumpParameter();
                params.put("result", result.getContents());
                jump(AddMwqAty.class, params, new OnJumpResponseListener() {
                    @Override
                    public void OnResponse(JumpParameter params) {
                        getUserMwq();
                    }
                });
            } else {
                ToastUtil.showShortToast("扫描结果为空");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    private String cardType="";

    /**
     * super is not called, so the screen closes only once the unlock request in cancelOrderInfo
     * answers.
     */
    @Override
    public void onBackPressed() {
        cancelOrderInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLwzj:
                detailPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.ivClose:
                detailPanel.setVisibility(View.GONE);
                break;
            case R.id.tvPay:
                // A payment method is required only while something is left to pay. When coupons
                // cover the whole amount, the order can be sent with no method, and createOrder
                // fills in "3".
                if (StringUtil.isEmptyString(payType)&&payableAmount.doubleValue() > 0) {
                    ToastUtil.showShortToast("请选择支付方式");
                    return;
                }
                // The flow continues only when the user confirms the dialog, which shows
                // onlineConfirmInfo from AppConfig.configData.
                DialogUtil.showCountdownDialog(me, "温馨提示", AppConfig.configData.getString("onlineConfirmInfo"),
                        "我知道了", false, new DialogUtil.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // A pay password is needed when paying with option "3" or using
                                // any coupon. If payPass is empty, the user is offered
                                // SetPayPasswordAty and no order is sent.
                                if (payType.equals("3")
                                        || couponIds.size() > 0) {
                                    String verifyPassword = userInfo.getString("payPass");
                                    if (StringUtil.isEmptyString(verifyPassword)) {
                                        DialogUtil.showTipDialog(me, getString(R.string.warm_reminder), "您尚未设置支付密码是否前往设置支付密码？",
                                                getString(R.string.mSure), getString(R.string.mCancel), new DialogUtil.ConfirmCancelListener() {
                                                    @Override
                                                    public void onCancel() {

                                                    }

                                                    @Override
                                                    public void onConfirm() {
                                                        JumpParameter phoneParams = new JumpParameter();
                                                        phoneParams.put("phone", userInfo.getString("phone"));
                                                        jump(SetPayPasswordAty.class, phoneParams, new OnJumpResponseListener() {
                                                            @Override
                                                            public void OnResponse(JumpParameter params) {
                                                                if (params!=null){
                                                                    // The message returned by the set-password screen is
                                                                    // shown as a toast.
                                                                    ToastUtil.showShortToast(params.getString("message"));
                                                                    params.clear();
                                                                }

                                                            }
                                                        });
                                                    }
                                                });
                                    } else {
                                        // VerifyPasswordAty returns the entered text under
                                        // "password"; a null response sends no order.
                                        jump(VerifyPasswordAty.class, new OnJumpResponseListener() {
                                            @Override
                                            public void OnResponse(JumpParameter params) {
                                                if (params!=null){
                                                    createOrder(params.getString("password"));
                                                    params.clear();
                                                }

                                            }
                                        });
                                    }
                                } else {
                                    createOrder("");
                                }
                            }
                        });
                break;
            case R.id.tvXq:
                JumpParameter params = new JumpParameter();
                params.put("id",orderInfo.getString("cinemaNo"));
                jump(TpsmAty.class, params);
                break;
            case R.id.reMwPay:
                // Option "3" is refused while cardType "1" coupons are selected, the reverse of
                // the check in the coupon click handler.
                if (cardType.equals("1")){
                    ToastUtil.showShortToast("抵扣券不可与魔卫卡叠加");
                    return;
                }
                // Each method click toggles. Clicking the selected method clears payType and all
                // three highlights; otherwise this method is selected and the other two are
                // cleared, so at most one is ever highlighted.
                if (payType.equals("3")) {
                    payType = "";
                    mwPayLayout.setSelected(false);
                    mwCheckIcon.setSelected(false);
                    wxPayLayout.setSelected(false);
                    wxCheckIcon.setSelected(false);
                    zfbPayLayout.setSelected(false);
                    zfbCheckIcon.setSelected(false);
                } else {
                    payType = "3";
                    mwPayLayout.setSelected(true);
                    mwCheckIcon.setSelected(true);
                    wxPayLayout.setSelected(false);
                    wxCheckIcon.setSelected(false);
                    zfbPayLayout.setSelected(false);
                    zfbCheckIcon.setSelected(false);
                }
                break;
            case R.id.reWxPay:
                // WeChat can be chosen only when the package com.tencent.mm is installed.
                if (!PackageUtil.getInstance().isPackageInstalled(me, "com.tencent.mm")) {
                    ToastUtil.showShortToast("未安装微信");
                    return;
                }
                if (payType.equals("1")) {
                    payType = "";
                    mwPayLayout.setSelected(false);
                    mwCheckIcon.setSelected(false);
                    wxPayLayout.setSelected(false);
                    wxCheckIcon.setSelected(false);
                    zfbPayLayout.setSelected(false);
                    zfbCheckIcon.setSelected(false);
                } else {
                    payType = "1";
                    mwPayLayout.setSelected(false);
                    mwCheckIcon.setSelected(false);
                    wxPayLayout.setSelected(true);
                    wxCheckIcon.setSelected(true);
                    zfbPayLayout.setSelected(false);
                    zfbCheckIcon.setSelected(false);
                }
                break;
            case R.id.reZfbPay:
                if (payType.equals("2")) {
                    payType = "";
                    mwPayLayout.setSelected(false);
                    mwCheckIcon.setSelected(false);
                    wxPayLayout.setSelected(false);
                    wxCheckIcon.setSelected(false);
                    zfbPayLayout.setSelected(false);
                    zfbCheckIcon.setSelected(false);
                } else {
                    payType = "2";
                    mwPayLayout.setSelected(false);
                    mwCheckIcon.setSelected(false);
                    wxPayLayout.setSelected(false);
                    wxCheckIcon.setSelected(false);
                    zfbPayLayout.setSelected(true);
                    zfbCheckIcon.setSelected(true);
                }
                break;
            case R.id.tvScan:
                // Starts a ZXing scan with CustomScannerAty as the capture screen and an empty
                // prompt; the result comes back in onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(me);
                integrator.setPrompt("");
                integrator.setCameraId(0); // 设置摄像头
                integrator.setBeepEnabled(false); // 设置为静音模式
                integrator.setCaptureActivity(CustomScannerAty.class);
                integrator.initiateScan();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, hence the isRegistered
        // guard.
        ButterKnife.bind(this);
        // 订阅事件，注意这里订阅的是当前类里面所有的接收事件函数。
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from calling cancelOrderInfo after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            // 取消订阅事件
            EventBus.getDefault().unregister(this);
        }
    }

    // 接收事件,这里接收到了就做相关操作。
    // 注意！！！！
    // 事件的接收函数一定要声明为public,否则接收到事件无法调用此函数。
    @Subscribe
    public void onEventMainThread(PayEvent event) {
        // 类型判断，接收到支付事件就做相应操作
        if (event.getType() == PayEvent.TYPE_WECHAT) {
            // errCode 0 opens the success screen and then finishes. -1 and -2 finish without
            // opening it, and any other code leaves the screen open. Events of other types are
            // ignored.
            if (event.getErrCode() == 0) {
                JumpParameter params = new JumpParameter();
                params.put("orderId", orderId);
                jump(PaySuccessAty.class, params);
            } else if (event.getErrCode() == -2 || event.getErrCode() == -1) {

            } else {
                return;
            }
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes userInfo on each return to the screen, including the first display.
        getUserInfo();
    }

    @Override
    public void onNetError(NetUtil.NetType type) {
    }

}
