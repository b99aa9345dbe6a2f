/*
 * Read-only response holder; a plain new instance reports code 0.
 */
package com.jalbedor.sm_fl.bean;

public class HttpResoneBean {
    private int code;

    public int getCode() {
        return code;
    }
}
