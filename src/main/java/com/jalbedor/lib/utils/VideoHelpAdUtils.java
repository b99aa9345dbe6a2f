/*
 * Loads one reward video and plays it on the activity that was on top when loading began. Results
 * go to OnClickCallBack: a verified reward calls onVideoComplete at once. Closing calls onAdClose,
 * then onAdCloseForResult with 1 if a reward was verified, else 2. Load and playback errors report
 * 2.
 */
package com.jalbedor.lib.utils;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;

/**
 * 激励视频，在当前最上层的页面播放
 */
public class VideoHelpAdUtils {

    public static void initVideoAd(OnClickCallBack callBack, String csjId, String gdtId, long ksId) {
        // The top activity is captured before the asynchronous load, so the video shows there even
        // if another page has come up in the meantime.
        Activity activity = ActivityUtils.getTopActivity();
        AdSlot adSlot = new AdSlot.Builder().setCodeId(csjId).setAdCount(1).build();
        TTAdManagerHolder.get().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("mttad", "reward onError " + code + message);
                callBack.onAdCloseForResult(2);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // A per-load flag, set only by a verified reward and read when the ad closes.
                    private boolean rewarded;

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClose() {
                        callBack.onAdClose();
                        // Example: a verified reward and then close gives onVideoComplete,
                        // onAdClose, then result 1. Closing before any reward gives onAdClose and
                        // result 2.
                        callBack.onAdCloseForResult(rewarded ? 1 : 2);
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        callBack.onAdCloseForResult(2);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        if (rewardVerify) {
                            rewarded = true;
                            callBack.onVideoComplete();
                        }
                    }
                });
                ad.showRewardVideoAd(activity);
            }
        });
    }

    public interface OnClickCallBack {
        default void onAdClose() {
        }

        /**
         * @param result 1:获得奖励后关闭 2:未获得奖励关闭或播放失败
         */
        default void onAdCloseForResult(int result) {
        }

        /**
         * 获得奖励
         */
        void onVideoComplete();
    }
}
