/*
 * Starts a reward video as soon as init is called, using the reward VIP slot ids. A verified
 * reward becomes a call on the static mRewardVerify listener, and the returned object holds no
 * state.
 */
package com.jalbedor.ad;

import android.content.Context;

import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.utils.VideoHelpAdUtils;

/**
 * 播放一次激励视频，奖励验证后回调 mRewardVerify
 */
public class AdVideoFactory {
    public static OnRewardVerify mRewardVerify;

    public static AdVideoFactory init(Context context) {
        VideoHelpAdUtils.initVideoAd(() -> {
            // The listener is read when the reward arrives, not at init, so it can still be set
            // after init; if it is null, the reward is dropped.
            if (mRewardVerify != null) {
                mRewardVerify.onRewardVerify();
            }
        }, ADConstant.CSJ_REWARD_VIP_CODE_ID, ADConstant.GDT_REWARD_VIP_CODE_ID, ADConstant.KS_REWARD_VIP_CODE_ID);
        return new AdVideoFactory();
    }

    public interface OnRewardVerify {
        void onRewardVerify();
    }
}
