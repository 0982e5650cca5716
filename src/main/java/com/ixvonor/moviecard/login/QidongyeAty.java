/*
 * Shows a full-screen ad image with a five-second countdown, then sends the user on to the main
 * screen or the login screen. initViews builds the countdown timer around countdownView and
 * initDatas loads the ad image and starts that timer, so the timer must exist before initDatas
 * runs. The same routing runs when the timer finishes or when the countdown text is tapped:
 * MainActivity when the inherited token is non-empty, LoginAty otherwise. Tapping the image opens
 * the configured ad link outside the app, and onDestroy cancels the timer.
 */
package com.ixvonor.moviecard.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.base.BaseAty;

import app.base.AppConfig;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.Preferences;
import app.net.NetUtil;
import com.kongzue.baseframework.interfaces.Layout;
import app.util.SecondsCountDownTimer;
import app.util.StringUtil;

//app启动引导页
@Layout(R.layout.aty_qidongye)
public class QidongyeAty extends BaseAty {
    public ImageView adImageView;
    public TextView countdownView;
    public SecondsCountDownTimer countdownTimer;

    @Override
    public void onNetReady() {

    }

    @Override
    public void onNetError(NetUtil.NetType errorEvent) {
    }

    @Override
    public void initDatas(JumpParameter params) {
        Preferences.getInstance().getString(me, "zhi", "zhi");
        // StartAty opens this screen only when "adImage" in AppConfig.configData is non-empty.
        Glide.with(me).load(AppConfig.configData.getString("adImage")).into(adImageView);
        countdownTimer.start();
    }

    @Override
    public void initViews() {
        super.initViews();
        adImageView = findViewById(R.id.iv);
        countdownView = findViewById(R.id.tv);
        Preferences.getInstance().getInt(me, "user2", "bootpage");
        // 5000 ms in total with 1000 ms ticks gives about five updates of countdownView before
        // onFinish. The finish() afterwards removes this screen so that Back does not return to
        // the ad.
        countdownTimer = new SecondsCountDownTimer(5000, 1000, countdownView, new SecondsCountDownTimer.OnFinishCallback() {
            @Override
            public void onFinish() {
                if (!StringUtil.isEmptyString(token)) {
                    startActivity(new Intent(QidongyeAty.this, MainActivity.class));
                } else {
                    startActivity(new Intent(QidongyeAty.this, LoginAty.class));
                }
                finish();
            }
        });
    }

    @Override
    public void setEvents() {
        adImageView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 String adurl = AppConfig.configData.getString("adLink");
                 // An empty or missing link makes the tap do nothing. Otherwise ACTION_VIEW hands
                 // the URL to whatever app handles it, while this screen stays open with the
                 // countdown still running.
                 if (!StringUtil.isEmptyString(adurl)) {//跳转外部
                     Intent intent = new Intent(Intent.ACTION_VIEW);
                     intent.setData(Uri.parse(adurl));
                     startActivity(intent);
                 }
             }
        });
        // Lets the user skip the wait, using the same token check and routing as the timer's
        // onFinish.
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmptyString(token)) {
                    startActivity(new Intent(QidongyeAty.this, MainActivity.class));
                } else {
                    startActivity(new Intent(QidongyeAty.this, LoginAty.class));
                }
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before initViews has created the timer.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }
}
