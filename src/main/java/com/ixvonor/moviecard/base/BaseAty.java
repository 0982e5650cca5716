/*
 * Gives every screen the same base setup. initViews reads the saved token from the "mowei"
 * preferences and passes it to setToken, registers the screen with AppManager, lays the window out
 * full screen, installs a shared HTTP response interceptor on BaseOkHttp and registers a network
 * listener with NetStateReceiver. onResume reads the token again and reinstalls the interceptor,
 * so the interceptor belongs to whichever screen resumed last. onDestroy undoes both
 * registrations. The static isLoggedIn flag and the token in LoginState are shared by all screens.
 */
package com.ixvonor.moviecard.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kaituocn.moviecard.R;
import com.kongzue.baseframework.BaseActivity;
import com.ixvonor.moviecard.login.LoginAty;
import com.ixvonor.moviecard.net.NetStateReceiver;

import com.kongzue.baseframework.util.Preferences;
import com.kongzue.baseokhttp.listener.ResponseInterceptListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import app.util.JsonUtil;
import app.util.StringUtil;
import app.http.LoginState;
import app.net.NetStateListener;
import app.net.NetUtil;

import java.lang.reflect.Method;
import java.util.Map;
import com.kongzue.baseframework.util.AppManager;

/**
 * Base for these screens. Subclasses supply onNetError and onNetReady, which the listener
 * registered in initViews calls.
 */
public abstract class BaseAty extends BaseActivity {
/**
 * Filled from the "mowei" store, key "token", in initViews and again in each onResume; it is empty
 * until initViews runs.
 */
public  String token = "";

    /**
     * Static, so every screen sees one value; in this class only the 401 handler writes it, and it
     * always writes false.
     */
    public static boolean isLoggedIn = false; // 静态变量，记录用户是否已登录


    /**
     * 设置页面全屏
     *
     */
    public static void setFullScreen(Activity activity, boolean isShowBar) {
        View decorView = activity.getWindow().getDecorView();
        // isShowBar true gives layout-fullscreen plus a light status bar, meaning dark icons;
        // false gives layout-fullscreen plus layout-stable. Both let content draw behind the
        // status bar, and the call replaces any flags set earlier on the decor view.
        int uiOptions = isShowBar ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
    }


    /**
     * Treats only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN as no SIM; any other state, including a
     * SIM waiting for a PIN, counts as present.
     */
    public static boolean hasSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        boolean ret = false;
        switch (telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                ret = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                ret = false;
                break;
            default:
                ret = true;
                break;
        }
        Log.d("try", ret ? "有SIM卡" : "无SIM卡");
        return ret;
    }
    /**
     * Calls ConnectivityManager's hidden getMobileDataEnabled through reflection. Any failure,
     * such as a missing method, a denied access or an exception inside the call, is caught and
     * printed, and the method then returns false.
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean isMobileDataEnable = false;
        try {
            /*获取ConnectivityManager对象对应的类*/
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Class<?> cmClass = ConnectivityManager.class;
            /*获取ConnectivityManager类中对应的方法*/
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            /*将方法的访问权限设置为true*/
            method.setAccessible(true);
            /*调用该方法并接收其返回值*/
            isMobileDataEnable = (Boolean) method.invoke(cm);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMobileDataEnable;
    }
/**
 * Inflated with a null parent, so the layout's root params are not applied. It holds text_null at
 * first and after a connect event, and text_null1 after a disconnect event.
 */
public    View emptyView;
    @Override
    public void initViews() {
        token = Preferences.getInstance().getString(me, "mowei", "token");
        Preferences.getInstance().getString(me, "mowei", "moweiid");
        setToken(token);
        // Registration is what lets killAllActivity in the 401 handler finish this screen.
        AppManager.getInstance().pushActivity(me);
        setFullScreen(me, false);
        emptyView = getLayoutInflater().inflate(R.layout.text_null, null);

        // The handler is a static field, so each screen that runs initViews replaces the handler set by
        // the previous screen.
        initHttpCallback();



        // The instance is kept in netStateListener so that onDestroy removes the same object it
        // added here.
        NetStateReceiver.addListener(netStateListener = new NetStateListener() {
            @Override
            public void onNetDisconnected() {
                // Example: Wi-Fi off, a SIM present and mobile data on makes the first two checks
                // false and the third true, so networkOk is true. isNetworkAvailable needs Wi-Fi
                // as well, so Wi-Fi alone already passes through the second check.
                if (isNetworkAvailable(me) || isWifiConnected(me) || (hasSim(me) && isMobileDataEnabled(me))) {
                    networkOk = true;
                } else {
                    networkOk = false;
                }
                // networkOk is set first so the subclass can read it inside the callback.
                onNetReady();


                // Runs after onNetReady returns, so during that callback emptyView still holds the
                // previous layout.
                emptyView = getLayoutInflater().inflate(R.layout.text_null1, null);

            }

            @Override
            public void onNetConnected(NetUtil.NetType event) {
                // Set with no further checks, unlike the disconnect path above.
                networkOk = true;
                onNetError(event);
                emptyView = getLayoutInflater().inflate(R.layout.text_null, null);
            }
        });
    }

    /**
     * False until the first network event reaches the listener.
     */
    public boolean networkOk;


   public NetStateListener netStateListener = null;

   /**
    * Remembers the interceptor this screen installed, so onDestroy can tell whether the shared
    * slot still holds it.
    */
   public ResponseInterceptListener errorHandler = null;

    @Override
    public void onDestroy() {
        super.onDestroy();

        NetStateReceiver.removeListener(netStateListener);
        // Releases the shared handler if this screen set it last, so it does not outlive the screen.
        if (BaseOkHttp.responseInterceptListener == errorHandler) {
            BaseOkHttp.responseInterceptListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the token again so that a value saved while another screen was in front, for
        // example by the login screen, takes effect here.
        token = Preferences.getInstance().getString(me, "mowei", "token");

        setToken(token);
        // Takes the shared interceptor back, so its jump and log calls use this screen.
        initHttpCallback();
    }

    public abstract void onNetError(NetUtil.NetType event);

    public abstract void onNetReady();

    /**
     * Turns on JavaScript, DOM storage and file access, fits the page to the width with a wide
     * viewport and overview mode, allows pinch zoom with no on-screen buttons, lays text out in a
     * single column and sets the default font size to 50.
     */
    public void configWebSettings(WebSettings webSettings, WebView webView) {
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);        //设置适应Html5 的一些方法
        webSettings.setJavaScriptEnabled(true);             //设置WebView可以执行JavaScript
        webSettings.setUseWideViewPort(true);               //设置此属性，可任意比例缩放。设置支持缩放
        webSettings.setLoadWithOverviewMode(true);           //将图片调整到适合WebView的大小

        // setMixedContentMode exists only from API 21, which is why the call is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);                                            // 自适应手机自带的缩放功能
        webSettings.setDisplayZoomControls(false);                                            //缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadsImagesAutomatically(true);                                        //支持自动加载图片
        webSettings.setUseWideViewPort(true);                                                //使用广泛的窗口视图
        webSettings.setLoadWithOverviewMode(true);                                            //把内容放入WebView中
        webSettings.setDefaultFontSize(50);                                                    //字体大小

    }

   // 全局响应拦截：401 时清除登录信息并跳转登录页，其余 code 交给各请求自行处理
   public void initHttpCallback() {

        // Returns false (reply not passed on) for 401 and unparseable JSON; true for every other
        // code and for any exception.
        BaseOkHttp.responseInterceptListener = errorHandler = new ResponseInterceptListener() {
            @Override
            public boolean onResponse(Context context, String serverName, String serverJson, Exception exception) {
                if (exception == null) {
                    Map<String, String> map = JsonUtil.parseMap(serverJson);
                    // A body that does not parse into a map is not passed on, and nothing is
                    // logged.
                    if (map == null) {
                        return false;
                    } else {
                        // A body that parses but has no code key is passed on like any other code.
                        if ("401".equals(map.get("code"))) {
                            log("==========code========401====");
                            // The logout path runs only while LoginState.token is empty, and it
                            // then sets it to "-1", so later 401 replies skip it until login sets
                            // the token back to "". Preferences are cleared before the jump, so
                            // the login screen no longer reads the old token.
                            if (StringUtil.isEmptyString(LoginState.token)) {
                                LoginState.token = "-1";
                                isLoggedIn = false;
                                AppManager.getInstance().killAllActivity();
                                Preferences.getInstance().clear(me, "mowei");
                                jump(LoginAty.class);
                            }
                            return false;
                        } else if ("1".equals(map.get("code"))) {
                            log("==========code========1====");
                            return true;
                        } else if ("-1".equals(map.get("code"))) {
                            log("==========code========1====");
                            return true;
                        } else if ("0".equals(map.get("code"))) {
                            log("==========code========0====");
                            return true;
                        } else if ("402".equals(map.get("code"))) {
                            log("==========code========402====");
                            return true;
                        } else if ("201".equals(map.get("code"))) {
                            log("==========code========402====");
                            return true;
                        } else {
                            return true;
                        }
                    }
                } else {


                    // On a transport error the raw body is logged and the reply is passed on, so
                    // the request's own listener receives the error.
                    log("onResponse: " + serverJson);
                    return true;
                }
            }
        };

    }

    /**
     * True only when Wi-Fi is connected and mobile data is enabled; for example, Wi-Fi on with
     * data off gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        if (isWifiConnected(context) && isMobileDataEnabled(context)) {
            return true;
        }
        return false;
    }


    /**
     * True only when the active network exists, is available and is of type Wi-Fi. A missing
     * connectivity service or no active network gives false.
     */
    public boolean isWifiConnected(Context context) {
        boolean isWifitConnect = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifitConnect = true;
            }
        }
        return isWifitConnect;
    }
}
