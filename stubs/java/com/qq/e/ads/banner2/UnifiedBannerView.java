// Stand-in for the GDT ad SDK (ad service, not rebuilt): banner showing a plain 广告 placeholder view.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    private void fire(Consumer<UnifiedBannerADListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) call.accept(listener);
        });
    }

    /**
     * Fetches nothing here: it adds a local placeholder and posts receive and exposure at once,
     * whereas GDT loads over the network and reports exposure when the banner is seen.
     */
    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            fire(l -> l.onNoAD(new AdError(-1, "empty pos id")));
            return;
        }
        TextView v = new TextView(getContext());
        v.setText("广告");
        v.setTextColor(Color.WHITE);
        v.setTypeface(Typeface.DEFAULT_BOLD);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF3F51B5);
        v.setOnClickListener(x -> fire(UnifiedBannerADListener::onADClicked));
        removeAllViews();
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(50 * getResources().getDisplayMetrics().density)));
        fire(UnifiedBannerADListener::onADReceive);
        fire(UnifiedBannerADListener::onADExposure);
    }

    public void destroy() {
        removeAllViews();
    }
}
