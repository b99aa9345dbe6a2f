/*
 * Read-only order result carrying code, msg, tradeNo and detail text, with a nested WeChatBean for
 * the payment fields. No setters exist, so plain new instances keep default values.
 */
package com.jalbedor.sm_fl.bean;

/**
 * 微信下单结果，detail 为 WeChatBean 的 JSON 文本
 */
public class WeChatResponse {
    private int code;
    private String msg;
    private String tradeNo;
    private String detail;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Payment parameters as read from detail: five text fields plus a long timestamp, each exposed
     * only through a getter.
     */
    public static class WeChatBean {
        private String appid;
        private String partnerid;
        private String noncestr;
        private long timestamp;
        private String prepayid;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }
    }
}
