/*
 * Loads a single banner express ad into a caller-supplied container and reports its lifecycle
 * events through AdTracker. initCSJInteractionExpressAd requests the ad, keeps the first result in
 * the static mTTAd, binds the listeners and starts rendering. When rendering succeeds,
 * onRenderSuccess shows the ad, records its view and attaches that view to the layout. showAD
 * renders the stored ad again, and onDestory destroys it. All state is static, so the class holds
 * only one ad at a time, across every caller.
 */
package com.jalbedor.sm_fl.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;

import java.util.List;

public class CSJBANNERUtils {
    /**
     * The ad from the latest successful load, shared by showAD, the render callback and onDestory.
     */
    private static TTNativeExpressAd mTTAd;
    /**
     * Set just before each render from a load, so the render callbacks can log the elapsed
     * milliseconds.
     */
    private static long startTime;
    /**
     * Static and never reset in this class, so code 10 is reported at most once per process.
     */
    private static boolean mHasShowDownloadActive = false;
    /**
     * The view from the last successful render; getView returns it and onDestory clears it.
     */
    private static View view;

    /**
     * Returns without reporting anything when the context, the layout or the configured banner id
     * is missing. The context must be an Activity, because it is cast at the next step.
     */
    public static void initCSJInteractionExpressAd(Context mActivity, ViewGroup layout) {
        if (mActivity == null) {
            return;
        }
        if (layout == null) {
            return;
        }
        if (TextUtils.isEmpty(ADConstant.CSJ_BANNER_BOTTOM_ID)) {
            return;
        }
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative((Activity) mActivity);

        // Requests exactly one ad, with the current display width and a height of 300 as the
        // accepted size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConstant.CSJ_BANNER_BOTTOM_ID) //这个banner id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(((Activity) mActivity).getWindow().getWindowManager().getDefaultDisplay().getWidth(), 300)
                .build();
        // Loading is asynchronous, so the method returns before either callback runs.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorcode, String errstring) {
                // A failed load reports code 2 and renders nothing.
                CSJBANNERUtils.AdTracker(3, 3, 2);
                Log.d("mttad", "onError " + errorcode);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A successful load reports code 1 before any rendering happens.
                CSJBANNERUtils.AdTracker(3, 3, 1);
                Log.d("mttad", "onNativeExpressAdLoad " + list.size());
                // Only the first ad is used; it becomes the ad that showAD renders again later.
                mTTAd = list.get(0);
                // The listeners are bound before render is called so that the render outcome
                // reaches onRenderSuccess or onRenderFail.
                bindAdListener(list.get(0), mActivity, layout);
                startTime = System.currentTimeMillis();
                mTTAd.render();// 调用render开始渲染广告
            }
        });


    }

    /**
     * Returns null until a render has succeeded, and again after onDestory.
     */
    public static View getView() {
        if (view != null) {
            Log.d("mttad", view.getHeight() + " " + view.getWidth());
            return view;

        }
        return null;
    }

    /**
     * Does nothing when no ad is stored; otherwise it renders again, which leads back to
     * onRenderSuccess.
     */
    public static void showAD() {
        if (mTTAd != null) {
            mTTAd.render();// 调用render开始渲染广告
        }
    }


    /**
     * Maps interaction events to report codes: dismiss is 7, click is 9 and show is 5. Render
     * outcomes are only logged.
     */
    private static void bindAdListener(TTNativeExpressAd ad, Context mActivity, ViewGroup layout) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                CSJBANNERUtils.AdTracker(3, 3, 7);
                Log.d("mttad", "=====onAdDismiss=====广告关闭==============");
            }

            @Override
            public void onAdClicked(View view, int type) {
                CSJBANNERUtils.AdTracker(3, 3, 9);
                Log.d("mttad", "====onAdClicked======广告被点击==============");
            }

            @Override
            public void onAdShow(View view, int type) {
                CSJBANNERUtils.AdTracker(3, 3, 5);
                Log.d("mttad", "====onAdShow======广告展示==============");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only logged and reports nothing.
                long end = System.currentTimeMillis();
                Log.d("mttad", "render fail:" + (end - startTime));
                Log.d("mttad", "====onRenderFail======code==============" + msg + "========" + code);
            }

            @Override
            public void onRenderSuccess(View v, float width, float height) {
                // mActivity is the context captured from the load call.
                if (mActivity == null) {
                    return;
                }
                long end = System.currentTimeMillis();
                Log.d("mttad", "render suc:" + (end - startTime));
                Log.d("mttad", "===onRenderSuccess=======渲染成功==============");

                // Load success (code 1) was already reported in onNativeExpressAdLoad.
                mTTAd.showInteractionExpressAd((Activity) mActivity);
                Log.d("sizeeee", v.getMeasuredHeight() + " " + v.getMeasuredWidth() + " " + width + " " + height);
                // Stored so that getView can return the rendered view later.
                view = v;
                // A later render (showAD) renders the same view, which is already in the layout.
                if (v.getParent() == null) {
                    layout.addView(v);
                }

            }

        });
        //可选，下载监听设置（4 为下载类广告）
        if (ad.getInteractionType() != 4) {
            // Only ads of interaction type 4 get the download listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Progress callbacks can repeat, so the flag limits this report to the first one.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    CSJBANNERUtils.AdTracker(3, 3, 10);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                // A pause reports 11 and a failure reports 12; idle, install and finish report
                // nothing.
                CSJBANNERUtils.AdTracker(3, 3, 11);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                CSJBANNERUtils.AdTracker(3, 3, 12);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * Sets an empty dislike callback tied to the activity only when customStyle is true; otherwise
     * the ad is left unchanged.
     */
    private static void bindDislike(TTNativeExpressAd ad, boolean customStyle, Context mActivity) {
        if (customStyle) {
            //使用自定义样式
            ad.setDislikeCallback((Activity) mActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int index, String option, boolean enforce) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /*
     * 广告上报接口
     * sdk_type 2:优量汇 3:穿山甲
     * ad_type  3:Banner
     * */
    public static void AdTracker(int sdktype, int adtype, int reporttype) {
        // Passes the three codes to the report call unchanged.
        AdHttpHolderUtils.report(sdktype, adtype, reporttype);
    }

    /**
     * Destroys the current ad and drops the reference, so showAD does nothing until the next load.
     */
    public static void onDestory() {
        // Only the reference is cleared; the view stays in whatever layout it was added to.
        if (view != null) {
            view = null;
        }
        if (mTTAd != null) {
            // Destroyed before the reference is dropped.
            mTTAd.destroy();
            mTTAd = null;
        }
    }
}
