/*
 * Runs at app launch. It draws under a transparent status bar, asks for privacy consent once,
 * starts the server config request and SDK setup, fades the layout in over three seconds and then
 * opens the next screen. A first install, seen as no "flag" in the flag_sp preferences, goes to
 * BootPageAty. Otherwise a saved token leads to MainActivity and no token leads to LoginAty. Only
 * the path where consent was already stored can show QidongyeAty, and only when the config holds
 * an ad image. Refusing consent closes every activity.
 */
package com.ixvonor.moviecard.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.kaituocn.moviecard.R;
import com.tencent.map.geolocation.TencentLocationManager;
import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.MyApplication;

import app.base.AppConfig;
import com.kongzue.baseframework.util.AppManager;
import com.kongzue.baseframework.util.Preferences;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import app.onboard.PrivacyDialog;
import app.sdk.PrivacyHelper;
import app.util.StringUtil;
import app.util.ToastUtil;

//APP启动
public class StartAty extends AppCompatActivity {

	public View rootView;
	public String token;
	public String flag;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		//布局延伸到状态栏下方
		View decorView = window.getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		//设置状态栏颜色透明
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		// When the launcher starts this activity again on top of an existing task, it closes at
		// once so the user returns to where they were instead of restarting the app.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		// Null means the key was never written, which the routing below treats as the first
		// launch.
		flag = getSharedPreferences("flag_sp", MODE_PRIVATE).getString("flag", null);
		// 设置布局样式
		rootView = View.inflate(this, R.layout.aty_start, null);
		setContentView(rootView);
		token = Preferences.getInstance().getString(this, "mowei", "token");
		/**
		 *隐私协议弹窗确认成功后,要把这个值tongyi赋值为1,表示已阅读过隐私协议
		 */
		int tongyiStatus = Preferences.getInstance().getInt(this, "tongyi", "tongyi");
		// Any stored value other than 1 shows the dialog, including the value returned for a
		// missing key.
		if (tongyiStatus != 1) {
			PrivacyDialog privacyDialog = new PrivacyDialog(StartAty.this, new PrivacyDialog.AgreementListener() {
				@Override
				public void onRefuse() {
					AppManager.getInstance().killAllActivity();
					StartAty.this.finish();
				}

				@Override
				public void onAccept() {
					// The config request is asynchronous; routing waits only for the animation,
					// not for the response.
					requestAppConfig();
					TencentLocationManager.setUserAgreePrivacy(true);
					PrivacyHelper.getInstance(MyApplication.getAppContext()).init();
					PrivacyHelper.getInstance(MyApplication.getAppContext()).setEnabled(false);
					// Storing 1 here sends later launches to the else branch, so the dialog is
					// skipped.
					Preferences.getInstance().putInt(StartAty.this, "tongyi", "tongyi", 1);
					//渐变动画效果
					AlphaAnimation animation = new AlphaAnimation(0.05f, 1.0f);
					// 3 * 1000 = 3000 ms fading from 5% to full opacity; routing happens only when
					// the fade ends.
					animation.setDuration(3 * 1000);
					rootView.startAnimation(animation);
					// 动画的监听
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// A zero delay posts the routing to the main thread's queue, so it
							// runs after onAnimationEnd returns rather than inside it.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// This branch never looks at adImage, so the launch on which
									// consent is given never shows the ad screen.
									if (flag == null) {//第一次安装并首次进入
										startActivity(new Intent(StartAty.this, BootPageAty.class));
									} else if (!StringUtil.isEmptyString(token)) {
										startActivity(new Intent(StartAty.this, MainActivity.class));
									} else {
										startActivity(new Intent(StartAty.this, LoginAty.class));
									}
									finish();
								}
							}, 0);
						}
					});
				}
			});
			privacyDialog.show();
		} else {
			requestAppConfig();
			TencentLocationManager.setUserAgreePrivacy(true);
			PrivacyHelper.getInstance(MyApplication.getAppContext()).init();
			PrivacyHelper.getInstance(MyApplication.getAppContext()).setEnabled(false);
			//渐变动画效果
			AlphaAnimation animation = new AlphaAnimation(0.05f, 1.0f);
			animation.setDuration(3 * 1000);
			rootView.startAnimation(animation);
			// 动画的监听
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (flag == null) {//第一次安装并首次进入
								startActivity(new Intent(StartAty.this, BootPageAty.class));
							} else if (!StringUtil.isEmptyString(AppConfig.configData.getString("adImage"))) {//配置了广告图
								// adImage is read after the 3-second fade; if the config response
								// has not arrived by then, the check sees whatever configData held
								// before.
								startActivity(new Intent(StartAty.this, QidongyeAty.class));
							} else if (!StringUtil.isEmptyString(token)) {
								startActivity(new Intent(StartAty.this, MainActivity.class));
							} else {
								startActivity(new Intent(StartAty.this, LoginAty.class));
							}
							finish();
						}
					}, 0);
				}
			});
		}
	}

    /**
     * 请求服务器公共配置
     */
    public final void requestAppConfig() {
        Parameter requestParams=new Parameter();
        // Sent with an empty parameter set. The callback runs later when the response arrives, so
        // callers continue immediately.
        HttpRequest.POST(this, "config/detail",requestParams, new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap response, Exception error) {
                String msg="";
                if (error == null) {
                    if (response.getString("code").equals("1")) {
                        // On success the whole config object is replaced. On failure a toast shows
                        // and configData keeps its earlier value.
                        AppConfig.configData=response.getJsonMap("data");
                        return;
                    }
                    msg = response.getString("message");
                }else {
                    msg = getString(R.string.network_anomaly);
                }
                ToastUtil.showShortToast(msg);
            }
        });
    }

}
