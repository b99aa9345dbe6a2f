/*
 * Shared static settings: flags and preference key names for step counting and the task center, an
 * optional package override, and payment endpoints.
 */
package com.jalbedor.sm_fl.utils;

public class Contants {
    /**
     * 为true时计步传感器的读数才计入今天的步数
     */
    public static boolean startStep = false;
    /**
     * 当天首次读数与当天步数的存储键前缀，后接 HelpUtils.getNow()
     */
    public static final String firstStep = "firstStep";
    public static final String currentStep = "currentStep";
    /**
     * 任务中心入口，随intent传入后回调给页面的entranceCallback
     */
    public static final String sp_taskCenter = "sp_taskCenter";
    /**
     * 为空时使用本应用的包名
     */
    public static String APP_PKG = "";

    /**
     * 支付下单服务地址，默认指向本机
     */
    public static String PAY_HOST = "http://localhost:8090/";
    /**
     * These three are built once from PAY_HOST when the class loads; assigning PAY_HOST later
     * leaves them unchanged.
     */
    public static String ALIVIPPAY = PAY_HOST + "pay/ali";
    public static String WXVIPPAY = PAY_HOST + "pay/wx";
    public static String QUERYTRAN = PAY_HOST + "pay/query";
}
