/*
 * Reports an event only by writing it to the debug log under the tag apiReport.
 */
package com.jalbedor.baselibrary.utils;

import android.util.Log;

/**
 * 统计上报；统计服务不在本工程内，这里只记录日志。
 */
public class ApiUtils {
    public static void report(String event) {
        Log.d("apiReport", event);
    }
}
