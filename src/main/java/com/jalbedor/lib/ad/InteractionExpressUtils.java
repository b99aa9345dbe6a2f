/*
 * Loads one interstitial express ad for a code id, renders it and shows it over the activity once
 * rendering succeeds. With byDay set, a per-slot, per-day flag in SPStaticUtils blocks later calls
 * after the first show that day. Load and render failures are only logged, and the ad is destroyed
 * when dismissed.
 */
package com.jalbedor.lib.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 插屏广告
 */
public class InteractionExpressUtils {

    /**
     * @param byDay 为true时每天只展示一次
     */
    public static void showExpressAdByDay(Activity activity, int width, int height, boolean byDay, String csjId, String gdtId, long ksId) {
        // The key joins the slot id with the eight-digit yyyyMMdd date in the device time zone, so
        // each slot gets a fresh flag each calendar day. It is computed once per call and captured
        // by the callbacks.
        String dayKey = "interaction_" + csjId + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        // A missing key reads as false, so the first call of a day goes ahead.
        if (byDay && SPStaticUtils.getBoolean(dayKey)) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(csjId).setAdCount(1).setExpressViewAcceptedSize(width, height).build();
        TTAdManagerHolder.get().createAdNative(activity).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("mttad", "interaction onError " + code + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad of the list is used, matching setAdCount(1).
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        ad.destroy();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // The flag is written on show, not on load, so a failed render leaves that
                        // day's show still available.
                        if (byDay) {
                            SPStaticUtils.put(dayKey, true);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("mttad", "interaction onRenderFail " + code + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float w, float h) {
                        // Showing waits for a successful render; the render() call below triggers
                        // this callback.
                        ad.showInteractionExpressAd(activity);
                    }
                });
                ad.render();
            }
        });
    }
}
