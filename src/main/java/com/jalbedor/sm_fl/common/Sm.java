/*
 * JavaScript bridge for a WebView, built on CommonWebJs. It answers the page's version, package
 * and Android ID queries by direct return value. It also opens H5Activity or HomaMainActivity,
 * shows reward-video and interstitial ads, and signals other screens through EventBus posts.
 * Reward-video results come back to the page as javascript: URLs loaded into the WebView kept from
 * the constructor.
 */
package com.jalbedor.sm_fl.common;

import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.jalbedor.baselibrary.CommonWebJs;
import com.jalbedor.baselibrary.utils.CommonUtils;
import com.jalbedor.lib.ad.InteractionExpressUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.utils.VideoHelpAdUtils;
import com.jalbedor.sm_fl.activity.H5Activity;
import com.jalbedor.sm_fl.activity.HomaMainActivity;
import com.jalbedor.sm_fl.bean.MessageWrap;

import org.greenrobot.eventbus.EventBus;

public class Sm extends CommonWebJs {
    /**
     * Kept to inject playVideoCallBack calls, in addition to being handed to CommonWebJs.
     */
    WebView mWebView;
    public Sm(WebView webview) {
        super(webview);
        this.mWebView =webview;
    }

    @JavascriptInterface
    public int appVersionCode() {
        return AppUtils.getAppVersionCode();
    }

    @JavascriptInterface
    public String appVersionName() {
        return AppUtils.getAppVersionName();
    }

    @JavascriptInterface
    public String appPackageName() {
        return AppUtils.getAppPackageName();
    }

    @JavascriptInterface
    public String getDinfo() {
        return CommonUtils.getAndroidID();
    }

    /**
     * Starts H5Activity from the current top activity with the url and this class as extras, then
     * posts a finishMain MessageWrap on the default EventBus for any subscriber to act on.
     */
    @JavascriptInterface
    public void startH5(String url) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("class",Sm.class);
        ActivityUtils.getTopActivity().startActivity(intent);
        EventBus.getDefault().post(new MessageWrap("finishMain"));
    }

    @JavascriptInterface
    public void playVideo() {
        VideoHelpAdUtils.initVideoAd(new VideoHelpAdUtils.OnClickCallBack() {
            @Override
            public void onAdClose() {


            }

            @Override
            public void onAdCloseForResult(int result) {
                // Of the close results, only 2 is forwarded, as playVideoCallBack(2); a finished
                // video reports 1 through onVideoComplete.
                if (result == 2){
                    // 执行js代码
                    mWebView.loadUrl("javascript:playVideoCallBack(2)");
                }
            }

            @Override
            public void onVideoComplete() {
                // 执行js代码
                mWebView.loadUrl("javascript:playVideoCallBack(1)");
            }
        }, ADConstant.CSJ_REWARD_GAME_CODE_ID,ADConstant.GDT_REWARD_GAME_CODE_ID,ADConstant.KS_REWARD_GAME_CODE_ID);
    }

    @JavascriptInterface
    public void watchAd(int coin) {
    }
    /**
     * The top activity is cast to H5Activity, so any other activity type on top makes this throw
     * ClassCastException.
     */
    @JavascriptInterface
    public void quit() {
        ((H5Activity)ActivityUtils.getTopActivity()).finish();
    }
    @JavascriptInterface
    public void showFlow() {
        // Posts the bare string, not a MessageWrap, so only EventBus subscribers to String events
        // receive it; hideFlow does the same.
        EventBus.getDefault().post("showFlow");

    }
    @JavascriptInterface
    public void hideFlow() {
        EventBus.getDefault().post("hideFlow");
    }

    @JavascriptInterface
    public void showInter() {

        // Requests a 300 by 200 express interstitial through InteractionExpressUtils, with three
        // game insert slot ids from ADConstant.
        InteractionExpressUtils.showExpressAdByDay(ActivityUtils.getTopActivity(), 300, 200,false, ADConstant.CSJ_INSERT_GAME_CODE_ID, ADConstant.GDT_INSERT_GAME_CODE_ID,ADConstant.KS_INSERT_GAME_CODE_ID);
    }
    @JavascriptInterface
    public void getMoney(int count) {
        Log.i("snmitest","js----getMoney");
            // The count travels as a string extra next to a getMoney marker extra, so 5 arrives as
            // "5".
            Intent intent  = new Intent(ActivityUtils.getTopActivity(), HomaMainActivity.class);
            intent.putExtra("getMoney","getMoney");
            intent.putExtra("count",""+count);
            ActivityUtils.startActivity(intent);
    }
    @JavascriptInterface
    public void getInitGold(int count) {
    }
    @JavascriptInterface
    public void updateGold(int count) {
        EventBus.getDefault().post(new MessageWrap("updateGold"));
    }
}
