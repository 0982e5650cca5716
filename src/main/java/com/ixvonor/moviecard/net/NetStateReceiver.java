/*
 * Tracks whether the device has a network connection and tells registered listeners each time that
 * changes. register() attaches the one shared receiver, created lazily by getInstance(), to the
 * application context for the system connectivity broadcast and one custom action. Each matching
 * broadcast recomputes connected, and netType when connected, through NetUtil, then calls
 * notifyListeners(). The instance, flags and listener list are all static, so every caller shares
 * one state; until the first broadcast arrives, connected is false and netType is null.
 */
package com.ixvonor.moviecard.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import app.net.NetStateListener;
import app.net.NetUtil;

import java.util.ArrayList;

public class NetStateReceiver extends BroadcastReceiver {
    // 实例
    public static BroadcastReceiver instance;

    // 是否有网络连接
    public static boolean connected = false;

    public static NetUtil.NetType netType;

    //其他需要监听网络变化的类注册，注销进ArrayList中即可
    public static ArrayList<NetStateListener> listeners = new ArrayList<>();

    /**
     * Checks for null twice and takes the class lock only on the first creation, so concurrent
     * first calls build a single receiver.
     */
    public static BroadcastReceiver getInstance() {
        if (instance == null) {
            synchronized (NetStateReceiver.class) {
                if (instance == null) {
                    instance = new NetStateReceiver();
                }
            }
        }
        return instance;
    }

    // Get网络是否连接的状态
    public static boolean isConnected() {
        return connected;
    }

    // 注册网络状态广播
    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.api.netstatus.CONNECTIVITY_CHANGE");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering on the application context ties the receiver to the application rather than
        // to whichever component passed the context in.
        context.getApplicationContext().registerReceiver(NetStateReceiver.getInstance(), intentFilter);
    }

    public static void addListener(NetStateListener listener) {
        // The list is public and can be reassigned, so it is re-created here if someone set it to
        // null.
        if (listeners == null) listeners = new ArrayList<>();
        // Duplicates are not filtered, so a listener added twice is notified twice per change.
        NetStateReceiver.listeners.add(listener);
    }

    public static void removeListener(NetStateListener listener) {
        // remove() drops only the first match, so a listener added twice stays registered once
        // after one call.
        if (listeners != null && listeners.contains(listener)) {
            NetStateReceiver.listeners.remove(listener);
        }
    }

    /**
     * 通知所有订阅者网络状态已经发生变化
     */
    public final void notifyListeners() {
        if (!listeners.isEmpty()) {
            // The size is read once before the loop, and entries are fetched by index.
            for (int i = 0, size = listeners.size(); i < size; i++) {
                NetStateListener listener = listeners.get(i);
                if (listener != null) {
                    // Every listener in one pass sees the same static flag, so all get the same
                    // callback.
                    if (isConnected()) {
                        listener.onNetConnected(netType);
                    } else {
                        listener.onNetDisconnected();
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果相等的话就说明网络状态发生了变化
        instance = NetStateReceiver.this;
        // Both actions are compared without regard to case, and the same update runs for either.
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) ||
                intent.getAction().equalsIgnoreCase("com.example.api.netstatus.CONNECTIVITY_CHANGE")) {
            // Only the availability check decides the flag; the type lookup runs just in the
            // connected branch.
            if (!NetUtil.isNetworkAvailable(context)) {
                Log.e(" ", "<--- network disconnected --->");
                connected = false;
            } else {
                Log.e("   ", "<--- network connected --->");
                connected = true;
                // netType is only updated while connected, so after a disconnect it still
                // holds the last connected type.
                netType = NetUtil.getNetworkType(context);
            }
            notifyListeners();

        }
    }
}
