/*
 * Countdown that writes the remaining whole seconds into a TextView on each tick and hands the end
 * of the countdown to an OnFinishCallback.
 */
package app.util;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Description：自己封装的TextView 倒计时 类
 */
public class SecondsCountDownTimer extends CountDownTimer {

    public TextView textView;

    public OnFinishCallback callback;

    public SecondsCountDownTimer(long millisInFuture, long countDownInterval, TextView tv, OnFinishCallback callback) {
        super(millisInFuture, countDownInterval);
        textView = tv;
        this.callback = callback;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onFinish() {
        // The callback is called without a null check, so one must be supplied.
        callback.onFinish();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction: 2999 ms left shows "2".
        textView.setText(millisUntilFinished / 1000 + "");
    }

    public interface OnFinishCallback {
        void onFinish();
    }
}
