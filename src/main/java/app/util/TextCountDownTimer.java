/*
 * Turns a TextView into a disabled seconds counter while the countdown runs, then re-enables it
 * and can restore a label.
 */
package app.util;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Description：自己封装的TextView 倒计时 类
 */
public class TextCountDownTimer extends CountDownTimer {

    public TextView textView;

    public String finishedText;

    public TextCountDownTimer(long millisInFuture, long countDownInterval, TextView tv, String finishedText) {
        super(millisInFuture, countDownInterval);
        textView = tv;
        this.finishedText = finishedText;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onFinish() {
        textView.setEnabled(true);
        // A null finishedText leaves whatever the final tick wrote.
        if (finishedText != null) {
            textView.setText(finishedText);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(millisUntilFinished / 1000 + "");
        // Disabling again on every tick keeps the view off even if something re-enables it during
        // the countdown.
        textView.setEnabled(false);
    }
}
