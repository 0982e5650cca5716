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
import j.n.a.j.j_2;
import app.common.PrefUtil;
import app.net.BannerEvent;
import j.n.a.i.ContentLayout;
import app.util.SecondsCountDownTimer;
import app.util.StringUtil;

//app启动引导页
@ContentLayout(R.layout.aty_qidongye)
public class QidongyeAty extends BaseAty {
    public ImageView adImageView;
    public TextView countdownView;
    public SecondsCountDownTimer countdownTimer;

    @Override
    public void onNetReady() {

    }

    @Override
    public void onNetError(BannerEvent.LifecycleEvent errorEvent) {
    }

    /**
     * Relies on L having run first, otherwise countdownTimer is still null here.
     */
    @Override
    public void I(j_2 params) {
        PrefUtil.getInstance().getString(g, "zhi", "zhi");
        // StartAty opens this screen only when "adImage" in AppConfig.callback is non-empty.
        Glide.with(g).load(AppConfig.callback.getString("adImage")).into(adImageView);
        countdownTimer.start();
    }

    @Override
    public void L() {
        super.L();
        adImageView = (ImageView) findViewById(R.id.iv);
        countdownView = (TextView) findViewById(R.id.tv);
        PrefUtil.getInstance().getInt(g, "user2", "bootpage");
        // 5000 ms total with 1000 ms ticks gives about five updates of countdownView before
        // onFinish picks the next screen.
        countdownTimer = new SecondsCountDownTimer(5000, 1000, countdownView, new SecondsCountDownTimer.OnFinishCallback() {
            @Override
            public void onFinish() {
                // A non-empty token leads to MainActivity, otherwise LoginAty. The skip tap below
                // uses the same rule.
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
    public void h0() {
        adImageView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 String adurl = AppConfig.callback.getString("adLink");
                 // With an empty link, tapping the ad does nothing.
                 if (!StringUtil.isEmptyString(adurl)) {//跳转外部
                     Intent intent = new Intent(Intent.ACTION_VIEW);
                     intent.setData(Uri.parse(adurl));
                     startActivity(intent);
                 }
             }
        });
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
        // Cancelling keeps onFinish from opening a second screen after a skip tap has already
        // finished this one.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }
}
