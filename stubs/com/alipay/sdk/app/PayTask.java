// Stand-in for the Alipay SDK's PayTask. No Alipay here: every payment answers resultStatus "6001"
// (user cancelled), so nothing is ever paid, unless a test sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PayTask {
    private static final AtomicReference<String> nextStatus = new AtomicReference<>();

    public PayTask(Activity activity) {
    }

    /** Test hook: the next payV2 call (only that one) answers this resultStatus, e.g. "9000" paid. */
    public static void setNextResultStatusForTest(String resultStatus) {
        nextStatus.set(resultStatus);
    }

    /**
     * orderInfo and showLoading are ignored and no Alipay screen opens. The map also lacks the
     * memo key that Alipay's result carries.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = nextStatus.getAndSet(null);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status != null ? status : "6001");
        result.put("result", "");
        return result;
    }
}
