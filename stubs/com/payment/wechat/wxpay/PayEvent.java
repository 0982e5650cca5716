// Stand-in for the WeChat pay module's result event, posted on EventBus: type 3 = WeChat;
// errCode 0 paid, -1 error, -2 cancelled.
package com.payment.wechat.wxpay;

public class PayEvent {
    public static final int TYPE_WECHAT = 3;

    private final int type;
    private final int errCode;

    public PayEvent(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() { return type; }

    public int getErrCode() { return errCode; }
}
