/*
 * Creates a banner view inside a given FrameLayout and reports its events through AdTracker with
 * sdk type 2. getBanner removes and destroys any earlier banner, then builds a new one bound to
 * the shared static listener and adds it using the container's own layout params. doRefreshBanner
 * calls getBanner and then starts the load. Only the latest banner is kept, in the static
 * bannerView.
 */
package com.jalbedor.sm_fl.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;

public class GDTBannerUtils {
    /*
     * 广告上报接口
     * sdk_type 2:优量汇 3:穿山甲
     * ad_type  3:Banner
     * */
    public static void AdTracker(int sdktype, int adtype, int reporttype) {
        AdHttpHolderUtils.report(sdktype, adtype, reporttype);
    }

    /**
     * One listener instance serves every banner. A missing ad reports 4, exposure 5, close 7 and
     * click 9; receive and leave-app events are only logged.
     */
    private static UnifiedBannerADListener unifiedListener = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(AdError adError) {
            GDTBannerUtils.AdTracker(2, 3, 4);
            Log.d("mttad GDT", "onNoAD gdtbanner" + adError.getErrorCode() +
                    adError.getErrorMsg());
        }

        @Override
        public void onADReceive() {
            Log.d("mttad GDT", "onADReceive ");
        }

        @Override
        public void onADExposure() {
            GDTBannerUtils.AdTracker(2, 3, 5);
            Log.d("mttad GDT", "onADExposure ");
        }

        @Override
        public void onADClosed() {
            GDTBannerUtils.AdTracker(2, 3, 7);
            Log.d("mttad GDT", "onADClosed ");
        }

        @Override
        public void onADClicked() {
            GDTBannerUtils.AdTracker(2, 3, 9);
            Log.d("mttad GDT", "onADClicked ");
        }

        @Override
        public void onADLeftApplication() {
            Log.d("mttad GDT", "onADLeftApplication ");
        }
    };
    private static UnifiedBannerView bannerView;

    public static UnifiedBannerView getBanner(Context context, FrameLayout mBannerContainer) {
        // The earlier banner is detached and destroyed before it is replaced.
        if (bannerView != null) {
            mBannerContainer.removeView(bannerView);
            bannerView.destroy();
        }
        // This runs after the old banner is destroyed, so a missing id leaves the container
        // without a banner and returns null.
        if (TextUtils.isEmpty(ADConstant.GDT_BANNER_BOTTOM_ID)) {
            return null;
        }
        bannerView = new UnifiedBannerView((Activity) context, ADConstant.GDT_BANNER_BOTTOM_ID, unifiedListener);
        // Clears any other children so that the container holds only the new banner.
        mBannerContainer.removeAllViews();

        Log.d("gdt size", mBannerContainer.getLayoutParams().height + " " + mBannerContainer.getLayoutParams().width);
        // The container's own params are reused, so the banner gets the container's width and
        // height.
        mBannerContainer.addView(bannerView, mBannerContainer.getLayoutParams());
        return bannerView;
    }

    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Window window) {
        Point screenSize = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The height is the width divided by 6.4; for example, a width of 1080 gives
        // round(168.75), which is 169.
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    public static void doRefreshBanner(Context context, FrameLayout mBannerContainer) {
        // A null result means no banner id is configured, and nothing is loaded.
        UnifiedBannerView banner = getBanner(context, mBannerContainer);
        if (null == banner) {
            return;
        }
        // The load is asynchronous; its results arrive at unifiedListener.
        banner.loadAD();
    }

    /**
     * Destroys the banner. The shared listener stays for the banners that later screens request.
     */
    public static void onDestory() {
        // bannerView is not cleared, so the next getBanner still removes it from its container.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
