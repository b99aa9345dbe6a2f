/*
 * Shows the task-center interstitial at 300 by 200 with byDay false, so every call tries a load
 * with ADConstant.CSJ_INTERACTIONEXPRESS_ID.
 */
package com.jalbedor.lib.ad;

import android.app.Activity;

import com.jalbedor.lib.ui.splash.ADConstant;

/**
 * 任务中心的插屏广告
 */
public class NewInteractionExpressUtils {
    public static void showExpressAdForTask(Activity activity) {
        InteractionExpressUtils.showExpressAdByDay(activity, 300, 200, false, ADConstant.CSJ_INTERACTIONEXPRESS_ID, "", 0);
    }
}
