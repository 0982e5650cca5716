// Stand-in for the WeChat pay module's task. No WeChat here: execute() posts, on the main thread
// via EventBus, a WeChat PayEvent with errCode -2 (cancelled), so nothing is ever paid, unless a
// test sets the next answer.
package com.payment.wechat.wxpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicReference;

public class WxPayTask {
    private static final AtomicReference<Integer> nextErrCode = new AtomicReference<>();

    public WxPayTask(Context context, String paySign, String appId, String nonceStr, String packageValue,
                     String timeStamp, String prepayId, String partnerId, String extData) {
    }

    /** Test hook: the next execute (only that one) answers this errCode, e.g. 0 paid. */
    public static void setNextErrCodeForTest(int errCode) {
        nextErrCode.set(errCode);
    }

    public void execute(Void... ignored) {
        Integer code = nextErrCode.getAndSet(null);
        final PayEvent event = new PayEvent(PayEvent.TYPE_WECHAT, code != null ? code : -2);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
