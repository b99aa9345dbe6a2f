/*
 * Read-only order result with code, msg, detail and tradeNo. It has no setters or constructor, so
 * a plain new instance keeps 0 and null.
 */
package com.jalbedor.sm_fl.bean;

/**
 * 支付宝下单结果，detail 为交给支付宝SDK的订单信息
 */
public class AilPayResultBean {
    private int code;
    private String msg;
    private String detail;
    private String tradeNo;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDetail() {
        return detail;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
