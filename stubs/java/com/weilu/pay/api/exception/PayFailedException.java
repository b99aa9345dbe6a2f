// Stand-in for RxPay's payment failure (billing, not rebuilt).
package com.weilu.pay.api.exception;

public class PayFailedException extends Exception {
    private final String errCode;

    public PayFailedException(String errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public String getErrCode() {
        return errCode;
    }
}
