// Stand-in for RxPay's Alipay result (billing, not rebuilt).
package com.weilu.pay.api.ali;

public class PayResult {
    private final String resultStatus;

    public PayResult(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
