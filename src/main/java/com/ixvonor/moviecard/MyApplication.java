/*
 * Sets process-wide defaults once, before any screen is shown. A static block installs the default
 * refresh header and footer for every SmartRefreshLayout. onCreate stores static context
 * references, registers the network receiver and configures screen scaling, dialog style, the
 * toast helper, and BaseOkHttp's shared headers, timeout and base URL. The class also supplies the
 * picture selector engine through IApp.
 */
package com.ixvonor.moviecard;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.kongzue.baseframework.util.AppManager;
import app.http.LoginState;
import app.util.PictureConfig;
import common.util.AppUtil;
import com.kongzue.baseokhttp.util.BaseOkHttp;

import com.kaituocn.moviecard.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.ixvonor.moviecard.net.NetStateReceiver;

import com.kongzue.baseframework.util.Preferences;
import com.kongzue.dialog.util.TextInfo;
import com.luck.picture.lib.app.IApp;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import me.jessyan.autosize.AutoSizeConfig;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.baseframework.BaseFrameworkSettings;
import com.kongzue.dialog.util.DialogSettings;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.luck.picture.lib.engine.PictureSelectorEngine;

public class MyApplication extends Application implements IApp {
    //设置全局的Header构建器
    static {
        // The static block runs at class load, before onCreate, so the creators are in place
        // before any refresh layout is built.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, android.R.color.darker_gray);
                return new MaterialHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setTextSizeTitle(20f);
                return footer;
            }
        });
    }

    /**
     * Both statics stay null until onCreate runs; getInstance and getAppContext return the fields
     * as they stand.
     */
    public static Context appContext;  //我们扩展的全局上下文环境
    public static MyApplication instance;
    public static Context getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }
    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        // A new PictureConfig is created on each call.
        return new PictureConfig();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;
        AppManager.getInstance().init(getApplicationContext());
        //动态注册网络监听广播
        NetStateReceiver.register(getApplicationContext());
        AutoSizeConfig.getInstance().setUseDeviceSize(true).setCustomFragment(true);

        // 对话框全局样式
        DialogSettings.isUseBlur=true;
        // These dialog defaults apply to every MessageDialog; MainActivity overrides cancelable on
        // its forced prompts.
        DialogSettings.style= DialogSettings.STYLE.STYLE_IOS;
        TextInfo textStyle = new TextInfo();
        textStyle.setFontColor(getResources().getColor(R.color.black));
        DialogSettings.titleTextInfo=textStyle ;
         TextInfo secondTextStyle = new TextInfo();
        secondTextStyle.setFontColor(getResources().getColor(R.color.black));
        DialogSettings.buttonTextInfo=secondTextStyle;
        DialogSettings.backgroundColor=0;
        DialogSettings.cancelable=true;
        DialogSettings.cancelableTipDialog=false;
        DialogSettings.DEBUGMODE=false;
        DialogSettings.blurAlpha=200;
        ToastHelper.instance.init(this);
        BaseFrameworkSettings.DEBUGMODE = false;
        BaseFrameworkSettings.BETA_PLAN = true;
        // 网络请求全局配置
        BaseOkHttp.DEBUGMODE=false;
        LoginState.token="";
        Parameter headerParams = new Parameter();
        // The token is read from preferences once, here, so the shared header carries the value
        // present at startup.
        headerParams.add("X-Token", Preferences.getInstance().getString(this, "mowei", "token"));
        headerParams.add("appVersion", AppUtil.getVersionName(getApplicationContext()));
        headerParams.add("platform", "Android");
        BaseOkHttp.overallHeader=headerParams;
        BaseOkHttp.TIME_OUT_DURATION = 100;
        BaseOkHttp.serviceUrl = " https://api.service.example/api/";
        // When the "api.baseUrl" system property is set, it replaces the default base URL assigned
        // just above.
        BaseOkHttp.serviceUrl = System.getProperty("api.baseUrl", BaseOkHttp.serviceUrl);
    }

    /**
     * A single-constant enum used as a process-wide singleton that holds one reused Toast and its
     * custom text view.
     */
    public enum ToastHelper {
        instance;

        public Toast toast;
        public TextView toastView;

        /**
         * Must run before show, which uses toastView and toast; onCreate calls it with the
         * application.
         */
        public void init(Context context){
            toastView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_toast, null);
            toast = new Toast(context);
            toast.setView(toastView);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }

        public void show(CharSequence charSequence,int duration){
            // Null or empty text is ignored, so no blank toast appears; otherwise the one shared
            // Toast gets the new text and duration and is shown again.
            if (TextUtils.isEmpty(charSequence)){
                return;
            }
            toastView.setText(charSequence);
            toast.setDuration(duration);
            toast.show();
        }
    }
}
