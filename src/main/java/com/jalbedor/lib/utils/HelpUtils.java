/*
 * Loads express and banner ads from the ad SDK and mounts the rendered view into a caller's
 * container. Both entry points build a one-ad slot through adSlot and pass an ExpressListener. On
 * load, that listener registers itself for interaction events and renders the first ad. Only a
 * successful render touches the container: it replaces the old children, adds the ad, adds a close
 * label at the trailing edge for banners, then makes the container visible.
 */
package com.jalbedor.lib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;

import java.util.List;

public class HelpUtils {

    /**
     * 信息流广告，渲染后放入container
     */
    public static void loadExpressAd(Activity activity, String codeId, FrameLayout container, int width, int height) {
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        // The null close view means no close label is added after rendering.
        adNative.loadNativeExpressAd(adSlot(codeId, width, height), new ExpressListener(container, null));
    }

    /**
     * Banner广告，放入root并带一个关闭按钮，点击后回调close()
     */
    public static void showBannerLayout(Activity activity, RelativeLayout root, String csjId, String gdtId, long ksId, OnBannerClick onBannerClick) {
        // The close label is built before loading but attached only after a successful render;
        // tapping it calls only close().
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> onBannerClick.close());
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        // Banners are requested with a 0 by 0 accepted size. root is a RelativeLayout because the
        // close label is placed with RelativeLayout rules.
        adNative.loadBannerExpressAd(adSlot(csjId, 0, 0), new ExpressListener(root, close));
    }

    private static AdSlot adSlot(String codeId, int width, int height) {
        return new AdSlot.Builder().setCodeId(codeId).setAdCount(1).setExpressViewAcceptedSize(width, height).build();
    }

    /**
     * Serves as both load listener and interaction listener for one request; the container and the
     * optional close view are fixed at construction.
     */
    private static class ExpressListener implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {
        private final ViewGroup container;
        private final View close;

        ExpressListener(ViewGroup container, View close) {
            this.container = container;
            this.close = close;
        }

        @Override
        public void onError(int code, String message) {
            Log.d("mttad", "express onError " + code + message);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // Registering before render() makes sure the render callbacks reach this listener.
            ads.get(0).setExpressInteractionListener(this);
            ads.get(0).render();
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Clearing first means a reload replaces any earlier ad instead of stacking on top of
            // it.
            container.removeAllViews();
            container.addView(view);
            if (close != null) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The label goes at the trailing edge and is drawn above the ad because it is
                // added after it.
                lp.addRule(RelativeLayout.ALIGN_PARENT_END);
                container.addView(close, lp);
            }
            container.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            Log.d("mttad", "express onRenderFail " + code + msg);
        }

        @Override
        public void onAdDismiss() {
        }

        @Override
        public void onAdClicked(View view, int type) {
        }

        @Override
        public void onAdShow(View view, int type) {
        }
    }

    public interface OnBannerClick {
        void close();

        void goToVIP();
    }
}
