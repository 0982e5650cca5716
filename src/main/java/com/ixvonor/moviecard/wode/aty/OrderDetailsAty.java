/*
 * Shows one movie ticket order, fetched from the server by the orderId passed in, and lets the
 * user pay for it, cancel it, delete it or copy its number. initDatas reads orderId and calls
 * loadOrderDetail, which picks showOnlineOrder or showOfflineOrder by orderType; the online view
 * then switches on status to decide which buttons, time rows, countdown, spinner and QR code are
 * visible. pay asks order/pay for signing data and hands it to WeChat (result arrives as a
 * PayEvent through EventBus) or to Alipay (a worker thread posts the result to handler). A
 * successful payment, cancel or delete, and an expired countdown, each call setResponse with an
 * empty JumpParameter before finish; the countDownTimer and animator fields are shared with
 * onDestroy, which cancels them.
 */
package com.ixvonor.moviecard.wode.aty;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;
import com.ixvonor.moviecard.shouye.aty.PaySuccessAty;
import com.willy.ratingbar.ScaleRatingBar;

import com.bumptech.glide.Glide;
import com.hjq.bar.OnTitleBarListener;
import com.payment.wechat.wxpay.PayEvent;
import com.payment.wechat.wxpay.WxPayTask;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;
import app.base.AppConfig;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.ViewUtil;
import app.util.DateUtil;
import app.util.QrCodeUtil;
import app.util.ToastUtil;
import app.ui.dialog.DialogUtil;
import app.movie.core.alipay.PayResult;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Layout(R.layout.aty_movie_order)
public class OrderDetailsAty extends BaseAty implements View.OnClickListener {


    /**
     * All view fields are null until initViews assigns them, so any method that touches them must
     * run after initViews.
     */
    public TitleBar titleBar;
    public LinearLayout payTimeLayout;
    public LinearLayout ticketLayout;
    public LinearLayout verifyLayout;
    public LinearLayout cancelTimeLayout;
    /**
     * These time rows are hidden or shown per order status in showOnlineOrder and
     * showOfflineOrder; a row never set visible keeps its layout default.
     */
    public LinearLayout refundLayout;
    public TextView payTimeText;
    public TextView ticketTimeText;
    public TextView verifyTimeText;
    public TextView cancelTimeText;
    public TextView refundTimeText;
    public LinearLayout qrCodeLayout;
    public ScaleRatingBar ratingBar;
    public LinearLayout payMoneyLayout;
    public TextView movieInfoText;
    public LinearLayout countdownLayout;
    public TextView statusText;
    public TextView countdownText;
    public TextView moneyText;
    public TextView timeText;
    public TextView timeText2;
    public TextView nameText;
    public TextView addressText;
    public TextView typeText;
    public ImageView coverImage;
    public ImageView statusImage;
    public TextView titleText;
    public TextView scoreText;
    public TextView addressText2;
    public TextView nameText2;
    public TextView seatText;
    public TextView ticketCountText;
    public TextView amountText;
    public ImageView qrCodeImage;
    public ImageView doneImage;
    public RelativeLayout offlineLayout;
    public RelativeLayout onlineLayout;
    public TextView discountText;
    public TextView orderNoText;
    public TextView copyButton;
    public TextView payAmountText;
    public TextView createTimeText;
    public TextView ticketInfoText;
    public TextView actionButton;
    public TextView cancelOrderButton;
    public TextView payButton;
    public TextView writeOffText;
    public TextView deleteOrderButton;
    public LinearLayout loadingLayout;
    public ImageView loadingIcon;

    //订单编号
    public String orderId = "";
    /**
     * Nothing happens here; the detail is requested once from initDatas.
     */
    @Override
    public void onNetReady() {
    }

    @Override
    public void initViews() {
        // Runs the base class setup before the lookups, and every field is assigned in this one
        // place.
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        payTimeLayout = findViewById(R.id.liPayTime);
        ticketLayout = findViewById(R.id.liQp);//取票
        verifyLayout = findViewById(R.id.liHx);//核销
        cancelTimeLayout = findViewById(R.id.liQxTime);//取消
        refundLayout = findViewById(R.id.liTp);//退票
        payTimeText = findViewById(R.id.tvOrderTimePay);//支付时间
        ticketTimeText = findViewById(R.id.tvOrderTimeQp);//取票时间
        verifyTimeText = findViewById(R.id.tvOrderTimeHx);//核销时间
        cancelTimeText = findViewById(R.id.tvOrderTimeQx);//取消时间
        refundTimeText = findViewById(R.id.tvOrderTimeTp);//退票时间
        qrCodeLayout = findViewById(R.id.liQrcode);
        ratingBar = findViewById(R.id.simpleRatingBar);//评分
        payMoneyLayout = findViewById(R.id.liPayMoney);//支付金额父布局
        movieInfoText = findViewById(R.id.tvGyxz);
        countdownLayout = findViewById(R.id.liCountdown);
        statusText = findViewById(R.id.tvStatus);
        countdownText = findViewById(R.id.tvCountdown);//倒计时
        moneyText = findViewById(R.id.tvMoney);//实付金额
        timeText = findViewById(R.id.tvTime);
        timeText2 = findViewById(R.id.tvTime2);
        nameText = findViewById(R.id.tvName);
        addressText = findViewById(R.id.tvAddress);
        typeText = findViewById(R.id.tvType);
        coverImage = findViewById(R.id.ivCover);
        statusImage = findViewById(R.id.ivStatus);
        titleText = findViewById(R.id.tvTitle);
        scoreText = findViewById(R.id.tvFen);
        addressText2 = findViewById(R.id.tvAddress2);
        nameText2 = findViewById(R.id.tvName2);
        seatText = findViewById(R.id.tvSeat);//影厅和座位
        ticketCountText = findViewById(R.id.tvNum);//多少张票
        amountText = findViewById(R.id.tvZong);//订单总额
        qrCodeImage = findViewById(R.id.ivQrcode);//二维码
        doneImage = findViewById(R.id.ivYwc);//已完成
        offlineLayout = findViewById(R.id.reOffLine);
        onlineLayout = findViewById(R.id.reOnLine);
        discountText = findViewById(R.id.tvQuan);
        orderNoText = findViewById(R.id.tvOrderNo);
        copyButton = findViewById(R.id.tvCopy);
        payAmountText = findViewById(R.id.tvPayMoney);
        createTimeText = findViewById(R.id.tvOrderTime);
        ticketInfoText = findViewById(R.id.tvQpCode);//取票码
        actionButton = findViewById(R.id.tvButton);
        cancelOrderButton = findViewById(R.id.tvQxdd);//取消订单
        payButton = findViewById(R.id.tvPay);//立即支付
        writeOffText = findViewById(R.id.tvHx);
        deleteOrderButton = findViewById(R.id.tvScdd);//删除订单
        loadingLayout = findViewById(R.id.liDeng);
        loadingIcon = findViewById(R.id.ivDeng);



    }

    @Override
    public void initDatas(JumpParameter bundle) {
        // orderId replaces the "" default; every request path below concatenates it directly into
        // the URL or body, so it must be set before any of them runs.
        orderId = bundle.getString("orderId");
        // The detail is fetched once, right after orderId is set.
        loadOrderDetail();
    }



    /**
     * Requests order/cancel/{orderId}; the wait dialog opened here is dismissed first thing in the
     * callback, whatever the outcome. Reached only through the confirm dialog in onClick.
     */
    public final void cancelOrder() {
        WaitDialog.show(me, "");
        HttpRequest.GET(me, "order/cancel/" + orderId, new Parameter(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception e) {
                WaitDialog.dismiss();
                String message;
                if (e == null) {
                    // Success is the string code "1"; it sets an empty result, toasts the server
                    // message and closes the page, while any other code falls through to toast the
                    // server message.
                    if (response.getString("code").equals("1")) {
                        OrderDetailsAty.this.setResponse(new JumpParameter());
                        ToastUtil.showShortToast(response.getString("message"));
                        OrderDetailsAty.this.finish();
                        return;
                    }
                    message = response.getString("message");
                } else {
                    // e being non-null means the request itself failed, so a local network error
                    // text replaces the server message.
                    message = OrderDetailsAty.this.getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(message);
            }
        });
    }

    /**
     * Same flow as cancelOrder, but against order/del/{orderId}; reached only through its confirm
     * dialog in onClick.
     */
    public final void deleteOrder() {
        WaitDialog.show(me, "");
        HttpRequest.GET(me, "order/del/" + orderId, new Parameter(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception e) {
                WaitDialog.dismiss();
                String message;
                if (e == null) {
                    if (response.getString("code").equals("1")) {
                        OrderDetailsAty.this.setResponse(new JumpParameter());
                        ToastUtil.showShortToast(response.getString("message"));
                        OrderDetailsAty.this.finish();
                        return;
                    }
                    message = response.getString("message");
                } else {
                    message = OrderDetailsAty.this.getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(message);
            }
        });
    }

    /**
     * Fetches order/detail/{orderId} without a wait dialog, so the callback has none to dismiss.
     * On failure only a toast shows and the views keep their layout defaults.
     */
    public final void loadOrderDetail() {
        HttpRequest.GET(me, "order/detail/" + orderId, new Parameter(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception e) {
                String message;
                if (e == null) {
                    if (response.getString("code").equals("1")) {
                        JsonMap data = response.getJsonMap("data");
                        String infoKey;
                        // orderType "1" is an online order, anything else offline
                        if (data.getString("orderType").equals("1")) {
                            showOnlineOrder(data);
                            // Both branches fill the same view from the same config. Only the
                            // config key differs by order type.
                            infoKey = "onlineMovieInfo";
                        } else {
                            showOfflineOrder(data);
                            infoKey = "offlineMovieInfo";
                        }
                        // Reads the shared static configData, which must already hold both keys;
                        // the text goes into the same view for either order type.
                        movieInfoText.setText(AppConfig.configData.getString(infoKey));
                        return;
                    }
                    message = response.getString("message");
                } else {
                    message = OrderDetailsAty.this.getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(message);
            }
        });
    }

    /**
     * Posts a JSON body carrying orderId to order/pay; the returned data both picks the payment
     * channel and carries its signing fields. Both the tvButton and tvPay clicks land here.
     */
    public final void pay() {
        WaitDialog.show(me, "");
        Parameter params = new Parameter();
        params.put("orderId", orderId);
        HttpRequest.JSONPOST(me, "order/pay", params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception e) {
                // Dismissed before the payment SDK opens, so no dialog stays up during the
                // external payment screen.
                WaitDialog.dismiss();
                String message;
                if (e == null) {
                    if (response.getString("code").equals("1")) {
                        JsonMap data = response.getJsonMap("data");
                        // payType "1" goes through WeChat pay, otherwise Alipay
                        if (data.getString("payType").equals("1")) {
                            // The arguments are read from data in the order WxPayTask expects,
                            // with an empty last argument; the outcome does not come back here but
                            // as a PayEvent to onEventMainThread.
                            new WxPayTask(OrderDetailsAty.this.me, data.getString("paySign"), data.getString("appId"), data.getString("nonceStr"),
                                    data.getString("packageVal"), data.getString("timeStamp"), data.getString("prepayId"), data.getString("mchId"), "")
                                    .execute();
                            return;
                        }
                        // Any payType other than "1" is treated as Alipay, using the prepared
                        // orderInfo string from the server.
                        aliPay(me, data.getString("orderInfo"));
                        return;
                    }
                    message = response.getString("message");
                } else {
                    message = OrderDetailsAty.this.getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(message);
            }
        });
    }

    /**
     * PayTask.payV2 blocks until the user finishes paying, so it runs on a new thread; its result
     * map is passed back to the main thread through handler.
     */
    public void aliPay(Activity activity, String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Uses the activity argument, not me, so the caller decides which screen hosts the
                // payment.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                Log.i("msp", result.toString());
                // what = 1 is the only code handleMessage acts on; obj carries the raw result map
                // for PayResult.
                Message message = new Message();
                message.what = 1;
                message.obj = result;
                handler.sendMessage(message);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Offline orders are always shown as verified: the status icon and text are fixed, and the
     * status field is never read. Only house and cinema are used, since no movie map is needed.
     */
    public final void showOfflineOrder(JsonMap data) {
        JsonMap house = data.getJsonMap("house");
        JsonMap cinema = data.getJsonMap("cinema");
        // Hides the online block, the countdown, the action button and the paid-amount row,
        // leaving the summary, the pay and verify time rows and the delete button.
        timeText.setVisibility(View.GONE);
        onlineLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
        payMoneyLayout.setVisibility(View.GONE);
        countdownLayout.setVisibility(View.GONE);
        statusImage.setImageResource(R.mipmap.icon_zhuangtai_wancheng);
        statusText.setText("已核销");
        // Server values are shown as-is with a prefix, e.g. ticketCount "2" gives "x2", amount
        // "50" gives "￥50" and discountAmount "10" gives "-￥10".
        ticketCountText.setText("x" + data.getString("ticketCount"));
        amountText.setText("￥" + data.getString("amount"));
        discountText.setText("-￥" + data.getString("discountAmount"));
        payAmountText.setText("￥" + data.getString("payAmount"));
        orderNoText.setText(data.getString("orderNo"));
        createTimeText.setText(data.getString("createTime"));
        deleteOrderButton.setVisibility(View.VISIBLE);
        nameText.setText(cinema.getString("name"));
        addressText.setText(cinema.getString("address"));
        typeText.setText(house.getString("houseConfigName"));
        payTimeLayout.setVisibility(View.VISIBLE);
        verifyLayout.setVisibility(View.VISIBLE);
        payTimeText.setText(data.getString("payTime"));
        verifyTimeText.setText(data.getString("verifyTime"));
    }

    /**
     * Fills the fields common to every online order, then lets the status switch set the
     * visibility of buttons, time rows, QR code, countdown and spinner.
     */
    public final void showOnlineOrder(JsonMap data) {
        onlineLayout.setVisibility(View.VISIBLE);
        offlineLayout.setVisibility(View.GONE);
        JsonMap movie = data.getJsonMap("movie");
        JsonMap house = data.getJsonMap("house");
        JsonMap cinema = data.getJsonMap("cinema");
        titleText.setText(movie.getString("movieName"));
        scoreText.setText(movie.getString("movieScore") + "分");
        // movieScore must parse as a number, or Float.valueOf throws before the status is handled.
        // Halving it fills the rating bar, e.g. "8.4" gives 4.2.
        Float score = Float.valueOf(movie.getString("movieScore"));
        ratingBar.setRating(score / 2.0F);
        moneyText.setText(data.getString("payAmount"));
        // Joined as "distance | address", with both strings taken exactly as the server sends
        // them.
        addressText2.setText(cinema.getString("distance") + " | " + cinema.getString("address"));
        Glide.with(me).load(movie.getString("movieCover")).placeholder(R.mipmap.img_tupian_zhanwei)
                .error(R.mipmap.img_tupian_zhanwei).into(coverImage);
        nameText2.setText(cinema.getString("name"));
        // Starts from the hall name and appends each seat after two spaces, e.g. hall "3号厅" with
        // seats "5排6座" and "5排7座" gives "3号厅  5排6座  5排7座"; an empty list leaves just the hall
        // name.
        String seats = house.getString("name");
        JsonList seatList = data.getList("seatList");
        for (int i = 0; i < seatList.size(); i++) {
            seats = seats + "  " + seatList.getString(i);
        }
        seatText.setText(seats);
        String playDate = data.getString("playDate");
        String startTime = data.getString("startTime");
        String endTime = data.getString("endTime");
        String standard;
        // Only the first standard's name is shown; an empty list gives an empty string so the time
        // lines still build.
        if (movie.getList("movieStandardList").size() > 0) {
            standard = movie.getList("movieStandardList").getJsonMap(0).getString("name");
        } else {
            standard = "";
        }
        // Both time lines carry the same text; timeText puts the standard on a second line,
        // timeText2 keeps it on one, and each status case shows only one of them.
        timeText.setText(playDate + " " + startTime + "~" + endTime + " \n" + standard);
        timeText2.setText(playDate + " " + startTime + "~" + endTime + " " + standard);
        ticketCountText.setText("x" + data.getString("ticketCount"));
        amountText.setText("￥" + data.getString("amount"));
        discountText.setText("-￥" + data.getString("discountAmount"));
        payAmountText.setText("￥" + data.getString("payAmount"));
        orderNoText.setText(data.getString("orderNo"));
        createTimeText.setText(data.getString("createTime"));
        String status = data.getString("status");
        // Handled codes are "0", "2", "3", "4", "6", "8" and "9"; any other value leaves every
        // status-driven view as the layout set it.
        switch (status) {
            case "0": {
                statusImage.setImageResource(R.mipmap.icon_zhuangtai_daizhifu);
                cancelOrderButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                writeOffText.setVisibility(View.GONE);
                deleteOrderButton.setVisibility(View.GONE);
                statusText.setText("待支付");
                qrCodeLayout.setVisibility(View.GONE);
                countdownLayout.setVisibility(View.VISIBLE);
                actionButton.setText("立即支付");
                actionButton.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                timeText2.setVisibility(View.GONE);
                // expireTime must match the given pattern; the countdown runs only for this unpaid
                // status.
                startCountDown(DateUtil.parseToMillis(data.getString("expireTime"), "yyyy-MM-dd HH:mm:ss"));
                break;
            }
            case "2": {
                statusImage.setImageResource(R.mipmap.icon_zhuangtai_daizhifu);
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                writeOffText.setVisibility(View.GONE);
                deleteOrderButton.setVisibility(View.GONE);
                statusText.setText("待出票");
                qrCodeLayout.setVisibility(View.GONE);
                // The waiting row is set visible only in this case; the other cases never touch
                // it.
                loadingLayout.setVisibility(View.VISIBLE);
                countdownLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                timeText2.setVisibility(View.GONE);
                payTimeLayout.setVisibility(View.VISIBLE);
                payTimeText.setText(data.getString("payTime"));
                // keeps the waiting icon spinning while the ticket is issued
                animator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0.0F, 360.0F);
                animator.setDuration(2000L);
                // ValueAnimator.INFINITE repeats, so the icon spins until onDestroy cancels it.
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
                break;
            }
            case "3": {
                statusImage.setImageResource(R.mipmap.icon_zhuangtai_daizhifu);
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                writeOffText.setVisibility(View.GONE);
                deleteOrderButton.setVisibility(View.GONE);
                statusText.setText("已出票");
                qrCodeLayout.setVisibility(View.VISIBLE);
                countdownLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                ticketInfoText.setText(data.getString("ticketInfoText"));
                // Builds a 150 by 150 QR bitmap from the qrCode string; when it returns null the
                // image view keeps whatever it already shows.
                Bitmap bitmap = QrCodeUtil.createQrCode(data.getString("qrCode"), 150, 150);
                if (bitmap != null) {
                    qrCodeImage.setImageBitmap(bitmap);
                }
                timeText.setVisibility(View.VISIBLE);
                timeText2.setVisibility(View.GONE);
                payTimeLayout.setVisibility(View.VISIBLE);
                payTimeText.setText(data.getString("payTime"));
                break;
            }
            case "4": {
                statusImage.setImageResource(R.mipmap.icon_zhuangtai_wancheng);
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                writeOffText.setVisibility(View.GONE);
                deleteOrderButton.setVisibility(View.VISIBLE);
                statusText.setText("已取票");
                qrCodeLayout.setVisibility(View.VISIBLE);
                // doneImage is set visible only in this status, beside the QR code and the
                // take-time row.
                doneImage.setVisibility(View.VISIBLE);
                countdownLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                timeText2.setVisibility(View.VISIBLE);
                payTimeLayout.setVisibility(View.VISIBLE);
                ticketLayout.setVisibility(View.VISIBLE);
                ticketInfoText.setText(data.getString("ticketInfoText"));
                Bitmap bitmap = QrCodeUtil.createQrCode(data.getString("qrCode"), 150, 150);
                if (bitmap != null) {
                    qrCodeImage.setImageBitmap(bitmap);
                }
                payTimeText.setText(data.getString("payTime"));
                ticketTimeText.setText(data.getString("takeTime"));
                break;
            }
            case "6":
                // Shows the cancel time row instead of the pay time row, and allows deletion.
                statusImage.setImageResource(R.mipmap.icon_zhuangtai_quxiao);
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                writeOffText.setVisibility(View.GONE);
                deleteOrderButton.setVisibility(View.VISIBLE);
                statusText.setText("已取消");
                qrCodeLayout.setVisibility(View.GONE);
                countdownLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                timeText2.setVisibility(View.VISIBLE);
                cancelTimeLayout.setVisibility(View.VISIBLE);
                cancelTimeText.setText(data.getString("cancelTime"));
                break;
            case "8":
                // No buttons are offered while this status lasts; only the pay time row is added.
                statusImage.setImageResource(R.mipmap.icon_zhuangtai_daizhifu);
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                writeOffText.setVisibility(View.GONE);
                deleteOrderButton.setVisibility(View.GONE);
                statusText.setText("退票中");
                qrCodeLayout.setVisibility(View.GONE);
                countdownLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                timeText2.setVisibility(View.VISIBLE);
                payTimeLayout.setVisibility(View.VISIBLE);
                payTimeText.setText(data.getString("payTime"));
                break;
            case "9":
                statusImage.setImageResource(R.mipmap.icon_zhuangtai_quxiao);
                cancelOrderButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                writeOffText.setVisibility(View.GONE);
                deleteOrderButton.setVisibility(View.VISIBLE);
                statusText.setText("已退票");
                qrCodeLayout.setVisibility(View.GONE);
                countdownLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                timeText2.setVisibility(View.VISIBLE);
                payTimeLayout.setVisibility(View.VISIBLE);
                payTimeText.setText(data.getString("payTime"));
                // Adds the refund time row on top of the pay time row, and allows deletion.
                refundLayout.setVisibility(View.VISIBLE);
                refundTimeText.setText(data.getString("refundTime"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvButton:
            case R.id.tvPay:
                pay();
                break;
            case R.id.tvCopy:
                // Copies whatever orderNoText currently shows, which is empty until the detail has
                // loaded.
                ViewUtil.copyToClipboard(orderNoText.getText().toString(), me);
                break;
            case R.id.tvQxdd:
                DialogUtil.showTipDialog(me, "温馨提示", "是否要取消订单",
                        getString(R.string.mSure),
                        getString(R.string.mCancel), new DialogUtil.ConfirmCancelListener() {
                    @Override
                    public void onCancel() {}

                    @Override
                    public void onConfirm() {
                        cancelOrder();
                    }
                });
                break;
            case R.id.tvScdd:
                DialogUtil.showTipDialog(me, "温馨提示", "是否要删除订单",
                        getString(R.string.mSure),
                        getString(R.string.mCancel), new DialogUtil.ConfirmCancelListener() {
                    @Override
                    public void onCancel() {}

                    @Override
                    public void onConfirm() {
                        deleteOrder();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Null unless startCountDown created a timer; onDestroy cancels it when set.
     */
    public CountDownTimer countDownTimer;

    // spins the waiting icon of status "2"
    public ObjectAnimator animator;

    // counts down to the payment deadline, closing the page when it expires
    public final void startCountDown(long expireTime) {
        // Milliseconds left before the deadline, e.g. expire 10:15:00 and now 10:00:30 give
        // 870000.
        long remaining = expireTime - System.currentTimeMillis();
        // With one second or less left, or a deadline already past, no timer starts and the
        // countdown text keeps its layout value.
        if (remaining > 1000L) {
            // Ticks once a second; onFinish sets an empty result and closes the page, and
            // onDestroy must cancel the timer so it cannot fire after the page is gone.
            this.countDownTimer = new CountDownTimer(remaining, 1000L) {
                @Override
                public void onFinish() {
                    countdownText.setText("00:00");
                    OrderDetailsAty.this.setResponse(new JumpParameter());
                    OrderDetailsAty.this.finish();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountdownText(millisUntilFinished);
                }
            }.start();
        }
    }

    /**
     * Formats milliseconds as minutes:seconds, e.g. 125000 gives 2 and 5, so "02:05"; minutes are
     * not capped at 59, so 5400000 shows "90:00".
     */
    public final void updateCountdownText(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60L;
        String text = String.format("%02d:%02d", minutes, seconds);
        countdownText.setText(text);
    }

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //支付宝支付
                case 1:
                    // Wraps the raw map from aliPay and compares only its resultStatus.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    //9000 支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Sets an empty result for the caller, opens PaySuccessAty with the same
                        // orderId, then closes this page.
                        setResponse(new JumpParameter());
                        JumpParameter params = new JumpParameter();
                        params.put("orderId", orderId);
                        jump(PaySuccessAty.class, params);
                        ToastUtil.showShortToast("支付成功");
                        finish();
                    } else {
                        ToastUtil.showShortToast("支付失败");
                    }

                    break;
            }
        }
    };

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar bar) {
                OrderDetailsAty.this.finish();
            }
        });
        copyButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        deleteOrderButton.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        // The isRegistered check keeps a second register call from throwing in EventBus;
        // registration lets onEventMainThread receive WeChat results.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops onFinish from calling finish on a page already gone, and
        // cancelling the infinite animator stops its repeats.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (animator != null) {
            animator.cancel();
        }
        // Unregisters only when registered, matching the guard in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // result of a WeChat payment
    @Subscribe
    public void onEventMainThread(PayEvent event) {
        // Events of any type other than TYPE_WECHAT are ignored.
        if (event.getType() == PayEvent.TYPE_WECHAT) {
            // errCode 0 takes the same success path as the Alipay handler, without the toast; any
            // other code leaves the page open with no message shown.
            if (event.getErrCode() == 0) {
                setResponse(new JumpParameter());
                JumpParameter params = new JumpParameter();
                params.put("orderId", orderId);
                jump(PaySuccessAty.class, params);
                finish();
            } else if (event.getErrCode() != -2) {
                event.getErrCode();
            }
        }
    }

    /**
     * Network changes are ignored; the page does not reload.
     */
    @Override
    public void onNetError(NetUtil.NetType event) {}

}
