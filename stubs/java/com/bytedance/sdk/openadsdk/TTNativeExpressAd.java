// Stand-in for the CSJ ad SDK (ad service, not rebuilt): express ad showing a plain 广告 placeholder view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fixed at 2 in this stub, whereas the real SDK reports the interaction type of the loaded ad.
 */
public class TTNativeExpressAd {
    private final TextView view;
    private final float width, height;
    private final boolean interstitial;
    private AdInteractionListener listener;
    private Dialog dialog;

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot, boolean interstitial) {
        this.interstitial = interstitial;
        width = slot.width;
        height = slot.height;
        float d = context.getResources().getDisplayMetrics().density;
        view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF3F51B5);
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? Math.round(width * d) : ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round((height > 0 ? height : 50) * d)));
        view.setOnClickListener(v -> fire(l -> l.onAdClicked(view, 2)));
        if (!interstitial) view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                fire(l -> l.onAdShow(view, 2));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void fire(java.util.function.Consumer<AdInteractionListener> call) {
        TTAdNative.post(() -> {
            if (listener != null) call.accept(listener);
        });
    }

    public void render() {
        fire(l -> l.onRenderSuccess(view, width, height));
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return view;
    }

    public void showInteractionExpressAd(Activity activity) {
        if (!interstitial) return;
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(view, view.getLayoutParams());
            dialog.setOnDismissListener(d -> fire(AdInteractionListener::onAdDismiss));
        }
        dialog.show();
        fire(l -> l.onAdShow(view, 2));
    }

    public int getInteractionType() {
        return 2;
    }

    /**
     * The listener is ignored in this stub, so no download callbacks ever arrive; the real SDK
     * reports app-download progress through it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Empty in this stub, so the dislike callback is never kept or called, unlike the real SDK.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void destroy() {
        if (dialog != null) dialog.dismiss();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        listener = null;
    }
}
