/*
 * Defers each fragment's first data load until the fragment is visible, tracks network
 * reachability for subclasses, and installs a shared handler for failed HTTP responses. initDatas
 * marks a load as pending and runs loadData right away if the fragment is already visible;
 * otherwise setUserVisibleHint runs it on the first visible call. initViews registers a network
 * listener with NetStateReceiver, and onDestroyView removes it. initDatas and onResume both
 * install the response handler into the static BaseOkHttp slot, and onDestroy empties that slot
 * only if this fragment's handler is still there.
 */
package app.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.kaituocn.moviecard.R;
import com.ixvonor.moviecard.login.LoginAty;
import com.ixvonor.moviecard.net.NetStateReceiver;

import app.http.LoginState;
import app.net.NetStateListener;
import app.net.NetUtil;
import app.util.JsonUtil;
import app.util.StringUtil;
import com.kongzue.baseframework.util.AppManager;
import com.kongzue.baseframework.util.Preferences;
import com.kongzue.baseokhttp.listener.ResponseInterceptListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 根据可见性实现懒加载
 */
public abstract class BaseFragment extends com.kongzue.baseframework.BaseFragment {

    public String token = "";
    /**
     * True between initDatas and the first loadData call; it makes sure the lazy load runs at most
     * once per init.
     */
    public boolean pendingLoad = false;
    /**
     * Written by the network listener: set to true on connect, and recomputed on disconnect before
     * refreshNetworkUi is called.
     */
    public boolean connected;
    public NetStateListener netListener = null;
    /**
     * Keeps the handler this fragment installed, so onDestroy can tell by identity whether the
     * static slot still holds it.
     */
    public ResponseInterceptListener errorHandler = null;
    public List<String> tabIndexes = new ArrayList<>();
    public View emptyView;
    public static boolean loggedIn = false;

    public abstract void loadData();

    public abstract void onNetworkData(NetUtil.NetType event);

    public abstract void refreshNetworkUi();


    @Override
    public void initDatas() {
        // The flag is set before the visibility check, so an invisible fragment still loads later
        // through setUserVisibleHint.
        pendingLoad = true;
        if (this.getUserVisibleHint()) {
            loadData();
            pendingLoad = false;
        }
        setupErrorHandler();
    }

    @Override
    public void initViews() {
        token = Preferences.getInstance().getString(me, AppConfig.USER_CONFIG, AppConfig.TOKEN);
        Preferences.getInstance().getString(me, AppConfig.USER_CONFIG, AppConfig.USER_ID);
        // Fills the list with the strings "0" to "3".
        for (int i = 0; i < 4; i++) {
            tabIndexes.add(i + "");
        }
        setToken(token);
        emptyView = getLayoutInflater().inflate(R.layout.text_null, null);
        netListener = new NetStateListener() {
            @Override
            public void onNetDisconnected() {
                // The disconnect event is checked again here: if there is no Wi-Fi, a SIM card
                // with mobile data enabled still counts as connected. For example, no Wi-Fi, a SIM
                // present and data on gives connected = true.
                if (!isNetworkUsable(me) &&
                        !isWifiConnected(me) &&
                        !(hasSimCard(me) && isMobileDataEnabled(me))) {
                    connected = false;
                } else {
                    connected = true;
                }
                refreshNetworkUi();
            }

            @Override
            public void onNetConnected(NetUtil.NetType event) {
                connected = true;
                onNetworkData(event);
            }
        };
        NetStateReceiver.addListener(netListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pendingLoad = false;
        // Releases the shared handler if this fragment set it last, so it does not outlive the fragment.
        if (BaseOkHttp.responseInterceptListener == errorHandler) {
            BaseOkHttp.responseInterceptListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListener in initViews.
        NetStateReceiver.removeListener(netListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupErrorHandler();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this runs before initDatas, pendingLoad is still false and nothing loads; the load
        // happens once, on the first visible call after initDatas.
        if (pendingLoad && isVisibleToUser) {
            loadData();
            pendingLoad = false;
        }
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        // Only ABSENT and UNKNOWN count as no card, so every other state, such as a locked SIM,
        // returns true.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT: // 无卡
            case TelephonyManager.SIM_STATE_UNKNOWN: // 未知状态
                result = false;
                break;
            default:
                break;
        }
        Log.d("try", result ? "有SIM卡" : "无SIM卡");
        return result;
    }

    /**
     * 判断有无网络
     */
    public boolean isNetworkUsable(Context context) {
        // True only when Wi-Fi is the active network and mobile data is switched on at the same
        // time.
        return isWifiConnected(context) && isMobileDataEnabled(context);
    }

    /**
     * 判断WIFI有无
     */
    public boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // The active network must be available and of type Wi-Fi; a null active network, for
        // example in airplane mode, gives false.
        if (networkInfo != null &&
                networkInfo.isAvailable() &&
                networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 判断有无流量数据
     */
    public static boolean isMobileDataEnabled(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reads the mobile-data switch through the non-public getMobileDataEnabled method by
            // reflection; any failure, such as the method not existing, falls through to false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void checkNetworkState() {
        if (!isNetworkUsable(me) && !isWifiConnected(me) && hasSimCard(me)) {
            isMobileDataEnabled(me);
        }
    }

    public void setupErrorHandler() {
        //添加接口请求失败时的默认处理
        BaseOkHttp.responseInterceptListener = errorHandler = new ResponseInterceptListener() {
            @Override
            public boolean onResponse(Context context, String url, String response, Exception e) {
                // A request that failed with an exception returns true without reading the body.
                if (e != null) {
                    return true;
                }
                Map<String, String> data = JsonUtil.parseMap(response);
                // A body that cannot be parsed as a map returns false; apart from code 401, this
                // is the only case that returns false.
                if (data == null) return false;
                if ("1".equals(data.get(AppConfig.CODE))) {
                    log("==========code========1====");
                    return true;
                }
                if ("-1".equals(data.get(AppConfig.CODE))) {
                    log("==========code========1====");
                    return true;
                }
                if ("0".equals(data.get(AppConfig.CODE))) {
                    log("==========code========0====");
                    return true;
                }
                if ("402".equals(data.get(AppConfig.CODE))) {
                    log("==========code========402====");
                    return true;
                }
                if ("401".equals(data.get(AppConfig.CODE))) {
                    log("==========code========401====BaseFgt");
                    // The session is cleared and login opened only while LoginState.token is
                    // empty; the result is false either way.
                    if (StringUtil.isEmptyString(LoginState.token)) {
                        // Setting a non-empty marker here stops later 401 responses from running
                        // the logout and jump to login again.
                        LoginState.token = "-1";
                        loggedIn = false;
                        AppManager.getInstance().killAllActivity();
                        Preferences.getInstance().clear(BaseFragment.this.me, AppConfig.USER_CONFIG);
                        jump(LoginAty.class);
                    }

                    return false;
                }
                // Any other code, or a missing code, returns true.
                return true;
            }
        };
    }

}
