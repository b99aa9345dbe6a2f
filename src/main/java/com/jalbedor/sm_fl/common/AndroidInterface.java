/*
 * Bridge exposed to a web page's JavaScript through AgentWeb. Each @JavascriptInterface method can
 * be called from the page. Most of them forward the call to the one onShareLineterClick listener
 * registered through setOnShareLineterClick, and those do nothing while no listener is set.
 * Methods that answer the page mostly push the value back by calling a named JavaScript function
 * through the AgentWeb given to the constructor; only the two boolean getters return a value
 * directly. Some calls share small state: a reading timer that ReadNowStart sets and ReadNowEnd
 * consumes, an inBaidu flag, and the dialogs last shown. Download progress is polled through a
 * Handler loop that reports each percentage to the page until it reaches 100.
 */
package com.jalbedor.sm_fl.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.just.agentweb.AgentWeb;
import com.jalbedor.baselibrary.utils.CommonUtils;
import com.jalbedor.baselibrary.utils.ToastUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.activity.MyWebViewActivity;
import com.jalbedor.sm_fl.dialog.ADDilaog;
import com.jalbedor.sm_fl.dialog.GetCoinDialog;
import com.jalbedor.sm_fl.utils.Contants;
import com.jalbedor.sm_fl.utils.DownLoadUtils;
import com.jalbedor.sm_fl.utils.DownloadObserver;
import com.jalbedor.sm_fl.utils.HelpUtils;
import com.jalbedor.sm_fl.utils.SPUtil;

/**
 * js方法
 */

public class AndroidInterface {
    /**
     * Both posting Handlers are bound to the main looper, so the Runnables that callAndroid and
     * getPhoneBaseInfo post run on the UI thread rather than on the background thread that WebView
     * uses for JavaScript interface calls.
     */
    private Handler deliver;
    private Handler delivergetPhone;
    private AgentWeb agent;
    private Activity activity;
    /**
     * Single receiver for forwarded page actions; it is null until setOnShareLineterClick is first
     * called, and each later call replaces it.
     */
    private onShareLineterClick mOnShareLineterClick;
    private DownloadObserver mDownloadObserver;
    private String fileName;
    /**
     * Progress loop. A message with what == 1 asks DownLoadUtils for the percentage of the current
     * download id, handing it this Handler. Any other message carries a percentage in arg1, which
     * is sent to the page's updateProgressCount function and, unless it is 100, queues another
     * what == 1 poll. For example, arg1 40 reports 40 and polls again, while arg1 100 reports 100
     * and stops. The no-argument Handler constructor binds to the looper of the thread that
     * creates this object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DownLoadUtils.getDownloadPercent(activity, mHandler, DownLoadUtils.getDownloadId());
            } else {
                if (agent!=null){
                    agent.getJsAccessEntrace().quickCallJs("updateProgressCount", msg.arg1 + "");
                    Log.d("下载进度", msg.arg1 + "");
                }
                // Only exactly 100 ends the loop; every other percentage, including one reported
                // while agent is null, schedules the next poll.
                if (msg.arg1 == 100) {
                    return;
                } else {
                    sendEmptyMessage(1);
                }
            }
        }
    };

    /**
     * The agent is used for every call back into the page, and the activity for dialogs, toasts,
     * preferences and starting screens; both are held for the lifetime of this object.
     */
    public AndroidInterface(AgentWeb agent, Activity activity) {
        this.deliver = new Handler(Looper.getMainLooper());
        this.delivergetPhone = new Handler(Looper.getMainLooper());
        this.agent = agent;
        this.activity = activity;
        Log.d("mrs","------------AndroidJavaScriptInterface----------------");
    }

    public static void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }


    public void setOnShareLineterClick(onShareLineterClick mOnShareLineterClick) {
        this.mOnShareLineterClick = mOnShareLineterClick;
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void callAndroid(final String msg, final String shareUrl, final String title, final String content, final int type) {
        // Branching runs on the main thread through deliver. Nothing happens when msg or shareUrl
        // is null or empty, or when msg matches none of the five share names.
        deliver.post(new Runnable() {
            @Override
            public void run() {

                //分享
                if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(shareUrl)) {
                    if ("shareWechat".equals(msg)) {//微信分享
                        getWechatApi(shareUrl, title, true, content, type);
                    } else if ("shareMoments".equals(msg)) {//朋友圈
                        getWechatApi(shareUrl, title, false, content, type);
                    } else if ("shareQQ".equals(msg)) {//QQ分享
                        if (mOnShareLineterClick != null) {
                            mOnShareLineterClick.shareQQ(msg, shareUrl, title, content, type);
                        }
                    } else if ("shareQzone".equals(msg)) {//QQ空间分享
                        if (mOnShareLineterClick != null) {
                            mOnShareLineterClick.shareQQQzone(msg, shareUrl, title, content, type);
                        }
                    } else if ("shareWeibo".equals(msg)) {//微博分享
                        // Any exception thrown by the listener's shareWB ends in the same long
                        // toast asking the user to install the Weibo client, whatever its cause.
                        try {
                            if (mOnShareLineterClick != null) {
                                mOnShareLineterClick.shareWB(shareUrl, title, content, type);
                            }
                        } catch (Exception e) {
                            Toast.makeText(activity, "检查到您手机没有安装微博客户端，请安装后使用该功能", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

        });
    }

    @JavascriptInterface
    public void getPhoneBaseInfo() {
        // Only logs, on the main thread; nothing is sent back to the page.
        delivergetPhone.post(new Runnable() {
            @Override
            public void run() {

                Log.d("zz", "===========================>getPhoneBaseInfo=========================");
            }
        });
    }

    @JavascriptInterface
    public void startNews() {
        if (mOnShareLineterClick != null) {
            mOnShareLineterClick.onStartNews();
        }
    }


    @JavascriptInterface
    public void onStartGame() {
        if (mOnShareLineterClick != null) {
            mOnShareLineterClick.onStartGame();
        }
    }
    @JavascriptInterface
    /*
     *  调用微信小程序
     */
    public void openMiniProgram(String appletUid) {
        if (mOnShareLineterClick != null) {
            mOnShareLineterClick.onStartWechaApplet(appletUid);
        }
    }
    @JavascriptInterface
    public void loginByThirdParty(String type,String startUrl) {
        if (mOnShareLineterClick!=null){
            mOnShareLineterClick.LoginWechat(type,startUrl);
        }
    }

    @JavascriptInterface
    public void startSeparateModule() {
        if (mOnShareLineterClick != null) {
            mOnShareLineterClick.startSeparateModule();
        }
    }

    @JavascriptInterface
    public void getCaptcha(String phoneNumber, String content) {
        if (mOnShareLineterClick != null) {
            mOnShareLineterClick.openSMS(phoneNumber, content);
        }
    }


    @JavascriptInterface
    public void  MsgLoadUserInfoData() {
        Log.d("zz", "===========================>MsgLoadUserInfoDate=========================");
    }
   @JavascriptInterface
    public void appDownload(String appContent) {
        Log.d("zz", "===========================>=appDownload========================");
        if (mOnShareLineterClick!=null){
            mOnShareLineterClick.onAppDowload(appContent);
        }
    }
    @JavascriptInterface
    public void useApp(String appContent) {
        Log.d("zz", "===========================>=useApp========================");
        if (mOnShareLineterClick!=null){
            mOnShareLineterClick.useApp(appContent);
        }
    }
    /**
     * WxOrFrindes true routes to shareWX and false to shareWXfrindes; without a listener the share
     * is dropped without notice.
     */
    private void getWechatApi(String shareUrl, String title, boolean WxOrFrindes, String content, int type) {
        if (mOnShareLineterClick!=null){
            if (WxOrFrindes){
                mOnShareLineterClick.shareWX(shareUrl,title,content,type);
            }else {
                mOnShareLineterClick.shareWXfrindes(shareUrl,title,content,type);
            }
        }
    }
      @JavascriptInterface
    public void startFristActivity() {
          Log.d("zz", "===========================>=startFristActivity========================");
          if (mOnShareLineterClick!=null){
              mOnShareLineterClick.startMainActivty();
          }
    }

    @JavascriptInterface
    public void payPhoneTopUp(String phone,String id,String title) {
        Log.d("zz", "===========================>=payPhoneTopUp========================");
        if (mOnShareLineterClick!=null){
            mOnShareLineterClick.payPhoneTopUp(phone,id,title);
        }
    }

    @JavascriptInterface
    public void payQCoinTopUp(String qqNumber,String id,String title) {
        Log.d("zz", "===========================>=payPhoneTopUp========================");
        if (mOnShareLineterClick!=null){
            mOnShareLineterClick.payQCoinTopUp(qqNumber,id,title);
        }
    }

    @JavascriptInterface
    public void getOnPageScrollFlag(String type) {
        Log.d("zz", "===========================>=getOnPageScrollFlag========================");
        if (mOnShareLineterClick!=null){
            mOnShareLineterClick.getOnPageScrollFlag(type);
        }
    }

    @JavascriptInterface
    public void getUserSignStatus(String sign) {
        Log.d("zz", "===========================>=getUserSignStatus========================"+sign);
        if (mOnShareLineterClick!=null){
            mOnShareLineterClick.getUserSignStatus(sign);
        }
    }


    @JavascriptInterface
    public void getActivityFlag(String type) {
        Log.d("zz", "===========================>=getActivityFlag========================"+type);
        if (mOnShareLineterClick!=null){
            mOnShareLineterClick.getActivityFlag(type);
        }
    }

    @JavascriptInterface
    public void setLogContent(String msg) {
        if (mOnShareLineterClick!=null){
            mOnShareLineterClick.setLogContent(msg);
        }
    }

    @JavascriptInterface
    public void AppStartsmallProgram(String method, String ModelJsonStr, int number) {
        if (mOnShareLineterClick!=null){
            mOnShareLineterClick.AppStartsmallProgram(method,ModelJsonStr,number);
        }
    }

    @JavascriptInterface
    public void ApkDownload(String appid, String appName, String starUri, String apkName) {
        if (mOnShareLineterClick!=null){
            mOnShareLineterClick.ApkDownload(appid,appName,starUri,apkName);
        }
    }


    @JavascriptInterface
    public void VueTest() {
        ToastUtils.allShow("vue Test ok");
    }

    private GetCoinDialog getDialog;
    private ADDilaog adDilaog;

    @JavascriptInterface
    public void watchAd(int coin, String btnName) {
          // The reward video is shown only when HelpUtils.isFastClick returns true. The coin count
          // and button name are passed on together with four reward slot ids from ADConstant.
          if (HelpUtils.isFastClick()){
                HelpUtils.ShowRewardVideo(activity, "", agent, coin,btnName, ADConstant.CSJ_REWARD_VIP_CODE_ID, ADConstant.GDT_REWARD_VIP_CODE_ID, ADConstant.KS_REWARD_VIP_CODE_ID, ADConstant.bd_REWARD_VIP_CODE_ID);
          }
    }

    @JavascriptInterface
    public void toMarket() {
        // A non-empty Contants.APP_PKG takes precedence; when it is null or empty, the store page
        // of the running app's own package is opened instead.
        if (!TextUtils.isEmpty(Contants.APP_PKG)){
            goToMarket(activity, Contants.APP_PKG);
        }else {
            Log.d("getpkg",AppUtils.getAppPackageName());
            goToMarket(activity, com.jalbedor.baselibrary.utils.AppUtils.getPackageName(activity));
        }
    }
    /**
     * Adds coin to the long stored under the preferences key total, which total() later reports; a
     * stored 50 and coin 10 leave 60. The cast expects a Long, and any exception, such as a
     * ClassCastException, is shown as a toast instead of propagating.
     */
    @Deprecated
    @JavascriptInterface
    public void sign(int day,int coin) {
        try {
            long total = (long) SPUtil.get(activity,"total",0L);
            SPUtil.put(activity,"total",total+coin);
            ToastUtils.allShow("签到成功"+coin);
        } catch (Exception e) {
            ToastUtils.allShow(e.toString());
        }
    }

    @JavascriptInterface
    public void gotoBaidu() {
        // Navigates the same AgentWeb view to ADConstant.BAIDU_URL.
        agent.getUrlLoader().loadUrl(ADConstant.BAIDU_URL);
    }
    /**
     * Plain flag that the page sets, clears and reads back through the three methods below; it
     * starts false.
     */
    private boolean inBaidu;
    @JavascriptInterface
    public void setInBaiduTrue(){
        inBaidu = true;
    }
    @JavascriptInterface
    public boolean getInBaidu() {
        return inBaidu;
    }
    @JavascriptInterface
    public void setInInBaiduFalse() {
        inBaidu = false;
    }


    /**
     * Reading timer in epoch milliseconds. ReadNowStart records the start and sets isReading.
     * ReadNowEnd computes the elapsed time, then resets both stamps to -1 and isReading to false.
     */
    private long timeCountStart;
    private long timeCountEnd;
    private boolean isReading;

    @JavascriptInterface
    public void ReadNowStart() {
        try {
            timeCountStart = System.currentTimeMillis();
            Log.d("timeCount",String.valueOf(timeCountStart));
            ReadNowing();
        } catch (Exception e) {
            Log.d("timeCount",e.toString());
        }
    }

    @JavascriptInterface
    public void ReadNowEnd() {
            timeCountEnd = System.currentTimeMillis();
            Log.d("timeCount",String.valueOf(timeCountEnd));
            // Integer division truncates to whole seconds: a start of 1000 ms and an end of 62999
            // ms give 61 s. Without a ReadNowStart since the last reset, the start is -1 (or 0
            // before any), so the result is about the whole epoch time in seconds.
            long time = (timeCountEnd - timeCountStart)/1000;
            Log.d("timeCount",time+" s");
            // The elapsed seconds reach the page's readOver function before the timer state is
            // cleared.
            agent.getJsAccessEntrace().quickCallJs("readOver",String.valueOf(time));
            timeCountEnd = -1;
            timeCountStart = -1;
            isReading = false;
    }
    @JavascriptInterface
    public boolean getIsReading() {
        return isReading;
    }
    @JavascriptInterface
    public void ReadNowing() {
        isReading = true;
    }

    @JavascriptInterface
    public void ADialog(String coinNum){
        // The dialog is built and shown on the UI thread through runOnUiThread. The int under
        // is_ad_order is read again each time, and both click callbacks are empty.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adDilaog = new ADDilaog(activity, coinNum, SPStaticUtils.getInt("is_ad_order"), new ADDilaog.OnClick() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRight() {

                    }
                });
                adDilaog.show();
            }
        });
    }

    @JavascriptInterface
    public void GetCoinDialog(String coinNum,String btnName){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call replaces getDialog with a new dialog; pressing its button calls the
                // page's CoinBtnAction function when agent is set.
                getDialog = new GetCoinDialog(activity, coinNum, SPStaticUtils.getInt("is_ad_order"),btnName, new GetCoinDialog.OnClick() {
                    @Override
                    public void onClick() {
                        if(agent!=null) agent.getJsAccessEntrace().quickCallJs("CoinBtnAction");
                    }
                });
                getDialog.show();
                getDialog.setBtnText(btnName);

            }
        });
    }

    @JavascriptInterface
    public void login() {
    }

    @JavascriptInterface
    public void finish() {
        activity.finish();
    }

    @JavascriptInterface
    public void GoToWeb() {
        activity.startActivity(new Intent(activity, MyWebViewActivity.class));
    }

    /**
     * The id goes back to the page's getDeviceid function through quickCallJs; the JavaScript call
     * itself returns nothing.
     */
    @JavascriptInterface
    public void getDevicedId() {
        String devicedId = com.jalbedor.baselibrary.utils.AppUtils.getDevicedId(activity);
        Log.d("getDevicedId", devicedId);
        agent.getJsAccessEntrace().quickCallJs("getDeviceid", devicedId);
    }

    @JavascriptInterface
    public void getAndroidId() {

        String androidId = CommonUtils.getAndroidID();
        Log.d("getAndroidId", androidId);
        // Unlike the neighbouring getters, this one checks agent for null before calling back.
        if(agent!= null)  agent.getJsAccessEntrace().quickCallJs("getAndroidId", androidId);
    }
    @JavascriptInterface
    public void getVersionName() {
        String versionName = com.jalbedor.baselibrary.utils.AppUtils.getVersionName(activity);
        Log.d("getDevicedId", versionName);
        agent.getJsAccessEntrace().quickCallJs("getVersionName", versionName);
    }

    @JavascriptInterface
    public void getPkg() {
        // Same precedence as toMarket: a non-empty Contants.APP_PKG is reported to getPackageName,
        // otherwise the running app's package name.
        if (!TextUtils.isEmpty(Contants.APP_PKG)){
            agent.getJsAccessEntrace().quickCallJs("getPackageName", Contants.APP_PKG);
        }else {
            String pkgName = AppUtils.getAppPackageName();
            Log.d("getpkg", pkgName);
            agent.getJsAccessEntrace().quickCallJs("getPackageName",pkgName);

        }
    }

    @JavascriptInterface
    public void getAppName() {
        String appName = com.jalbedor.baselibrary.utils.AppUtils.getAppName(activity);
        Log.d("getappname", appName);
        agent.getJsAccessEntrace().quickCallJs("getAppName", appName);
    }

    @JavascriptInterface
    public void installApk() {
        Log.d("installApk","installApk");
        DownLoadUtils.checkStatus(activity);
    }
    @JavascriptInterface
    public void total() {
        try {
            // Reads the key that sign increments, defaulting to 0 when absent, and sends it as a
            // string to the page's total function; a failed Long cast or any other exception
            // becomes a toast.
            long total = (long) SPUtil.get(activity,"total",0L);
            Log.d("totalll",""+total);
            agent.getJsAccessEntrace().quickCallJs("total",String.valueOf(total));
        } catch (Exception e) {
            ToastUtils.allShow(e.toString());
        }
    }


    @JavascriptInterface
    public void getDownloadPkgName(String name) {
        this.fileName = name;
    }

    @JavascriptInterface
    public void download(String url) {
        // Passes mHandler, the Handler whose loop reports progress to the page, along with the
        // activity, agent and url.
        AndroidJavaScriptInterface.startApkDownload(activity, agent, mHandler, url);
    }
  @JavascriptInterface
    public void isShowFragmentTitle() {

        // Replies by calling the page's getOpenType function with tabbar, posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                agent.getJsAccessEntrace().quickCallJs("getOpenType","tabbar");

            }
        });

    }


    /**
     * Contract the hosting screen implements to carry out page requests; most methods match one
     * bridge method above, and all are called on whatever thread the bridge method runs on, except
     * the share methods, which are called on the main thread.
     */
    public interface onShareLineterClick {
        void shareWX(String shareUrl, String title, String content, int type);

        void shareWXfrindes(String shareUrl, String title, String content, int type);

        void shareQQ(String msg, String shareUrl, String title, String content, int type);

        void shareQQQzone(String msg, String shareUrl, String title, String content, int type);

        void shareWB(String shareUrl, String title, String content, int type);

        void onStartNews();

        void onStartGame();

        void setJsUserInfo();//登陆 设置user信息

        void onStartWechaApplet(String appletUid);//启动微信小程序

        void LoginWechat(String type,String startUrl);//微信 第三方登陆

        void startSeparateModule();

        // 启动发送短信
        void openSMS(String phoneNumber, String content);

        //启动app下载
        void onAppDowload(String appContent);
        //启动app
        void useApp(String appContent);

        void startMainActivty();

        void payPhoneTopUp(String phone,String id,String title);

        void payQCoinTopUp(String qqNumber,String id,String title);

        void getOnPageScrollFlag(String type);

        void getUserSignStatus(String sign);

        void getActivityFlag(String type);

        void setLogContent(String msg);

        void AppStartsmallProgram(String method, String ModelJsonStr, int number);

        //启动下载app
        void ApkDownload(String appid, String appName, String starUri, String apkName);

    }
}
