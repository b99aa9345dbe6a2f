// Stand-in for RxPay's RxWxPay (billing, not rebuilt): answers cancelled unless a test calls setPaid(true).
package com.weilu.pay.api;

import com.weilu.pay.api.wx.WxPayResult;
import io.reactivex.Observable;

public class RxWxPay {
    private static final RxWxPay INSTANCE = new RxWxPay();
    private static boolean paid;

    // For tests only: makes every later requestPay() answer paid (true) or cancelled (false).
    public static void setPaid(boolean paid) {
        RxWxPay.paid = paid;
    }

    public static RxWxPay getInstance() {
        return INSTANCE;
    }

    public Request withWxPayBean(WXPayBean bean) {
        return new Request();
    }

    public static class Request {
        public Observable<WxPayResult> requestPay() {
            return Observable.fromCallable(() -> paid ? new WxPayResult(0, "支付成功") : new WxPayResult(-2, "用户取消"));
        }
    }

    public static class WXPayBean {
        public WXPayBean(String appid, String partnerid, String noncestr, String timestamp, String prepayid, String sign) {
        }
    }
}
