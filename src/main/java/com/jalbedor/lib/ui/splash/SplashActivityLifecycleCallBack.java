/*
 * Holds one global mutable flag, true by default, for the splash ad decision.
 */
package com.jalbedor.lib.ui.splash;

public class SplashActivityLifecycleCallBack {
    /**
     * 离开应用去其他应用前置为false，回来时不弹开屏广告
     */
    public static boolean showAd = true;
}
