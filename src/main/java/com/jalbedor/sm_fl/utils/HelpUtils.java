/*
 * Static helpers and shared state for rewarded tasks. reward stores the coin, button name and
 * isShowed, either after a verified reward video or directly. getNow gives the day key suffix, and
 * isFastClick throttles taps.
 */
package com.jalbedor.sm_fl.utils;

import android.app.Activity;
import android.util.Log;

import com.jalbedor.lib.utils.VideoHelpAdUtils;
import com.just.agentweb.AgentWeb;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HelpUtils {
    /**
     * 激励视频已获得奖励，任务中心回到前台时回调页面后复位
     */
    public static boolean isShowed = false;
    public static int coin;
    public static String mBtnName;
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts at minus one delay, so the first isFastClick call passes at any clock value.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * 今天的日期，按天存储的键的后缀
     */
    public static String getNow() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * 距上次放行不足1秒时返回false
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Example: after a call allowed at 5000 ms, a call at 5400 returns false and keeps 5000. A
        // call at 6000 passes and becomes the new mark.
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static int getCoin() {
        return coin;
    }

    public static void ShowRewardVideo(Activity activity, String from, AgentWeb agent, int coin, String btnName,
                                       String csjId, String gdtId, long ksId, String bdId) {
        Log.d("mrs", "ShowRewardVideo " + from + " " + csjId);
        // The lambda fills onVideoComplete, so reward runs once the reward is verified, not when
        // the ad closes.
        VideoHelpAdUtils.initVideoAd(() -> reward(coin, btnName), csjId, gdtId, ksId);
    }

    /**
     * 不经广告直接发放奖励
     */
    public static void ShowLocalRewardVideo(Activity activity, String from, AgentWeb agent, int coin, String btnName) {
        reward(coin, btnName);
    }

    private static void reward(int coin, String btnName) {
        HelpUtils.coin = coin;
        mBtnName = btnName;
        isShowed = true;
    }
}
