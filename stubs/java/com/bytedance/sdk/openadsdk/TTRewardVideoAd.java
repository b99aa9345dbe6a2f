// Stand-in for the CSJ ad SDK (ad service, not rebuilt): reward video that plays straight through.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Plays nothing here: posts show, complete, reward and close at once, unlike the real SDK's
     * video.
     */
    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (l == null) return;
        TTAdNative.post(l::onAdShow);
        TTAdNative.post(l::onVideoComplete);
        TTAdNative.post(() -> l.onRewardVerify(true, 1, "金币"));
        TTAdNative.post(l::onAdClose);
    }
}
