package com.jalbedor.lib.ui.splash;

import android.util.Log;

/**
 * 广告上报；上报服务不在本工程内，这里只记录日志。
 */
public class AdHttpHolderUtils {
    /**
     * @param sdkType    2:优量汇 3:穿山甲
     * @param adType     3:Banner
     * @param reportType 1:加载 2:失败 5:展示 7:关闭 9:点击 ...
     */
    public static void report(int sdkType, int adType, int reportType) {
        Log.d("adReport", sdkType + " " + adType + " " + reportType);
    }
}
