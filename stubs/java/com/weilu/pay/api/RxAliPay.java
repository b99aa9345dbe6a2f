// Stand-in for RxPay's RxAliPay (billing, not rebuilt): answers unpaid unless a test calls setPaid(true).
package com.weilu.pay.api;

import android.app.Activity;
import com.weilu.pay.api.ali.PayResult;
import com.weilu.pay.api.exception.PayFailedException;
import io.reactivex.Observable;

public class RxAliPay {
    private static boolean paid;

    // For tests only: makes every later requestPay() answer paid (true) or cancelled (false).
    public static void setPaid(boolean paid) {
        RxAliPay.paid = paid;
    }

    public RxAliPay() {
    }

    public Request with(Activity activity, String payInfo) {
        return new Request();
    }

    public static class Request {
        public Observable<PayResult> requestPay() {
            return Observable.defer(() -> paid ? Observable.just(new PayResult("9000"))
                    : Observable.error(new PayFailedException("6001", "支付已取消")));
        }
    }
}
