/*
 * Shows a paid order's details and polls the server until the order's status becomes "3", at which
 * point it shows the ticket QR code. initDatas() reads orderId from the jump parameters and calls
 * loadOrderDetail(). That method POSTs to order/detail/{id} and fills the movie, cinema and seat
 * views. If the status is "3" it shows the QR code; otherwise it starts a 60-second
 * OrderCountdownTimer whose onFinish() calls loadOrderDetail() again. The lamp image spins from
 * initViews() until the QR code appears or the page is destroyed, and onDestroy() cancels both the
 * latest timer and that animation.
 */
package com.ixvonor.moviecard.shouye.aty;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.base.BaseAty;
import com.willy.ratingbar.ScaleRatingBar;

import app.base.AppConfig;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.QrCodeUtil;
import app.util.ToastUtil;

import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonList;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.hjq.bar.OnTitleBarListener;

@Layout(R.layout.aty_pay_success)
public class PaySuccessAty extends BaseAty implements View.OnClickListener {

    public TextView movieNameView;
    public TextView scoreView;
    public TextView addressView;
    public TextView cinemaNameView;
    public TextView seatView;
    public TextView ticketInfoView;
    public TextView tipView;
    public ImageView coverImage;
    public ImageView dengImage;
    public ImageView qrcodeImage;
    public ScaleRatingBar ratingBar;
    public TitleBar titleBar;
    public LinearLayout dengLayout, qrcodeLayout;

    /**
     * Stays "" until initDatas() sets it; OrderCountdownTimer.onFinish() reads this field each
     * time it fires.
     */
    public String orderId = "";

    public ObjectAnimator rotateAnimator;  //灯泡动画

    /**
     * Holds only the most recent timer: each response that is neither status "3" nor an error
     * replaces it with a new one.
     */
    public OrderCountdownTimer countdownTimer;

    /**
     * One step of the polling loop: it waits 60 seconds and then requests the order detail again.
     * onTick does nothing, so only the end of the wait matters. The loop continues one request per
     * minute until a response has status "3", a request fails, or the page is finishing.
     */
    public class OrderCountdownTimer extends CountDownTimer {
        public OrderCountdownTimer() {
            // 60 * 1000 = 60000 ms in total, ticking every 1000 ms.
            super(60 * 1000, 1000);
        }

        public void startCountdown() {
            start();
        }

        @Override
        public void onFinish() {
            // Uses the outer orderId field, so every poll asks for the same order.
            loadOrderDetail(orderId);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    @Override
    public void onNetReady() {

    }

    @Override
    public void initDatas(JumpParameter intentParams) {
        orderId = intentParams.getString("orderId");
        loadOrderDetail(orderId);
    }

    @Override
    public void initViews() {
        super.initViews();

        titleBar = findViewById(R.id.title_bar);
        dengImage = findViewById(R.id.ivDeng);
        dengLayout = findViewById(R.id.liDeng);
        qrcodeLayout = findViewById(R.id.liQrcode);
        ratingBar = findViewById(R.id.simpleRatingBar);

        movieNameView = findViewById(R.id.tvTitle);
        scoreView = findViewById(R.id.tvFen);
        addressView = findViewById(R.id.tvAddress);
        cinemaNameView = findViewById(R.id.tvName);
        seatView = findViewById(R.id.tvSeat);
        ticketInfoView = findViewById(R.id.tvQpCode);
        coverImage = findViewById(R.id.ivCover);
        tipView = findViewById(R.id.tvTip);
        qrcodeImage = findViewById(R.id.ivQrcode);

        //开启动画，无限循环灯泡动画
        rotateAnimator = ObjectAnimator.ofFloat(dengImage, "rotation", 0, 360);
        // 2000 ms per full 0→360° turn; with the linear interpolator the speed stays constant, so
        // the repeat has no visible slow-down at the seam.
        rotateAnimator.setDuration(2000);
        // INFINITE means the spin only stops through cancel(), either on status "3" in
        // loadOrderDetail() or in onDestroy().
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();

        // The tip text comes from the shared AppConfig.configData under the key onlineSuccessInfo.
        tipView.setText(AppConfig.configData.getString("onlineSuccessInfo"));
    }

    /**
     * Sends an empty POST with the id in the path, e.g. id 123 → "order/detail/123". On code "1"
     * it fills the views and then either shows the QR code or schedules the next poll. A server
     * error or a network error only shows a toast and schedules nothing, which ends the polling.
     */
    public final void loadOrderDetail(String orderId){
        Parameter requestParams = new Parameter();
        HttpRequest.POST(me, "order/detail/" + orderId, requestParams, new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap jsonObject, Exception e) {
                // A reply that comes after the page is gone is dropped: it would start another
                // poll that nothing cancels.
                if (isDestroyed()) {
                    return;
                }
                String message = "";
                if (e == null) {
                    String code = jsonObject.getString("code");
                    // Only code "1" counts as success; any other code shows the server's message.
                    if (code.equals("1")) {
                        JsonMap orderData = jsonObject.getJsonMap("data");
                        JsonMap movie = orderData.getJsonMap("movie");
                        JsonMap house = orderData.getJsonMap("house");
                        JsonMap cinema = orderData.getJsonMap("cinema");
                        String status = orderData.getString("status");
                        movieNameView.setText(movie.getString("movieName"));
                        scoreView.setText(movie.getString("movieScore") + "分");
                        // movieScore must parse as a float; the score is halved for the bar, so
                        // "8.6" shows "8.6分" as text and 4.3 as the rating.
                        Float score = Float.valueOf(movie.getString("movieScore"));
                        ratingBar.setRating(score / 2);
                        // Joins distance and address with " | ", e.g. "1.2km | " followed by the
                        // address.
                        addressView.setText(cinema.getString("distance") + " | " + cinema.getString("address"));
                        Glide.with(me).load(movie.getString("movieCover")).placeholder(R.mipmap.img_tupian_zhanwei).error(R.mipmap.img_tupian_zhanwei).into(coverImage);
                        cinemaNameView.setText(cinema.getString("name"));
                        // Starts with the hall name and appends each seat after two spaces, e.g.
                        // hall "Hall 3" with seats A1 and A2 gives "Hall 3  A1  A2".
                        String seatStr = house.getString("name");
                        JsonList seatList = orderData.getList("seatList");
                        for (int i = 0; i < seatList.size(); i++) {
                            seatStr = seatStr + "  " + seatList.getString(i);
                        }
                        seatView.setText(seatStr);

                        // Final state: the lamp stops and is replaced by the QR layout, and no new
                        // timer is started, so polling ends here.
                        if(status.equals("3")){
                            rotateAnimator.cancel();
                            dengLayout.setVisibility(View.GONE);
                            qrcodeLayout.setVisibility(View.VISIBLE);
                            ticketInfoView.setText(orderData.getString("ticketInfoText"));
                            // Renders the qrCode string as a 114×114 bitmap; if creation returns
                            // null, the QR image is left as it was.
                            final Bitmap qrCodeBitmap = QrCodeUtil.createQrCode(orderData.getString("qrCode"), 114, 114);
                            if (qrCodeBitmap != null) {
                                qrcodeImage.setImageBitmap(qrCodeBitmap);
                            }
                        }
                        else if (!isFinishing()) {
                            // Any other status schedules the next poll. The isFinishing() check
                            // keeps a timer from being started after finish() has been called but
                            // before onDestroy() has run.
                            countdownTimer = new OrderCountdownTimer();
                            countdownTimer.startCountdown();
                        }
                    } else {
                        message = jsonObject.getString("message");
                        ToastUtil.showShortToast(message);
                    }
                } else {
                    // On a network failure the toast uses the network_anomaly string resource.
                    message = getString(R.string.network_anomaly);
                    ToastUtil.showShortToast(message);
                }
            }
        });
    }

    @Override
    public void setEvents() {
        dengImage.setOnClickListener(this);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                // The title bar's left button closes the page, which leads to onDestroy() stopping
                // the timer and animation.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending poll so no request is sent after the page is gone. Only the latest
        // timer is held, and it is the only one that can still be running. The lamp's endless
        // rotation is stopped too.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        rotateAnimator.cancel();
    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }

}
