/*
 * Returns the Android ID through utilcode's DeviceUtils, which needs no Context argument.
 */
package com.jalbedor.baselibrary.utils;

import com.blankj.utilcode.util.DeviceUtils;

public class CommonUtils {
    public static String getAndroidID() {
        return DeviceUtils.getAndroidID();
    }
}
