/*
 * Connects a page shown in an AgentWeb web view to native features. Methods marked
 * @JavascriptInterface are called from the page's JavaScript, and results go back by calling named
 * page functions through quickCallJs on the shared agent. Many calls are passed unchanged to an
 * onShareLineterClick or LoginCallBack listener set by the hosting screen. Others start
 * activities, read preferences, request permissions, show dialogs, play reward videos, start an
 * APK download whose progress is polled through a handler, or run payments. Because the
 * constructor writes the agent and activity into static fields, every static method and callback
 * acts on the most recently constructed instance. Payments post an order to the server, hand the
 * returned order data to the payment SDK, and then report success or an error string back to the
 * page.
 */
package com.jalbedor.sm_fl.common;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.jalbedor.ad.AdVideoFactory;
import com.jalbedor.baselibrary.utils.AppUtils;
import com.jalbedor.baselibrary.utils.CommonUtils;
import com.jalbedor.lib.ui.sdk.VideoActivity;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.SplashActivityLifecycleCallBack;
import com.jalbedor.sm_fl.activity.H5Activity;
import com.jalbedor.sm_fl.activity.HomaMainActivity;
import com.jalbedor.sm_fl.activity.MyWebViewActivity;
import com.jalbedor.sm_fl.activity.NovelActivity;
import com.jalbedor.sm_fl.bean.AilPayResultBean;
import com.jalbedor.sm_fl.bean.HttpResoneBean;
import com.jalbedor.sm_fl.bean.MessageWrap;
import com.jalbedor.sm_fl.bean.WeChatResponse;
import com.jalbedor.sm_fl.dialog.ADDilaog;
import com.jalbedor.sm_fl.dialog.GetCoinDialog;
import com.jalbedor.sm_fl.utils.CalendarReminderUtils;
import com.jalbedor.sm_fl.utils.Contants;
import com.jalbedor.sm_fl.utils.DownLoadUtils;
import com.jalbedor.sm_fl.utils.DownloadImageUtil;
import com.jalbedor.sm_fl.utils.DownloadObserver;
import com.jalbedor.sm_fl.utils.HelpUtils;
import com.jalbedor.sm_fl.utils.MyShortcutManager;
import com.jalbedor.sm_fl.utils.SPUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weilu.pay.api.RxAliPay;
import com.weilu.pay.api.RxWxPay;
import com.weilu.pay.api.ali.PayResult;
import com.weilu.pay.api.exception.PayFailedException;
import com.weilu.pay.api.wx.WxPayResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：原生与H5交互桥梁类
 */
public class AndroidJavaScriptInterface {

    /**
     * Request code (4352) that addCalendar passes with its READ_CALENDAR and WRITE_CALENDAR
     * permission request. The public fields below keep that call's arguments while the request is
     * outstanding.
     */
    public static int calendorCode = 0x1100;
    /**
     * Title of the pending calendar change. Both addCalendar (only when permission is missing) and
     * deleteCalendar (always) overwrite it.
     */
    public static String mtitle;
    /**
     * Start, end and description strings are set only by addCalendar, and only in the branch where
     * it has to request permission. Otherwise they keep their earlier values.
     */
    public static String mstartTime, mendTime, mdes;
    /**
     * Reminder lead value from addCalendar, kept only when permission had to be requested. It is
     * passed unchanged to CalendarReminderUtils.
     */
    public static int mpreTime;
    //删除日历requestcode
    public static int deleteCalendorCode = 0x1101;
    /**
     * Request code that startSteps passes when it asks for ACTIVITY_RECOGNITION.
     */
    public static int recognitionCode = 0x1102;
    /**
     * Static, so the static bridge methods and payment callbacks can reach the page. Every
     * constructor call replaces it, and most call sites check it for null before calling into
     * JavaScript.
     */
    public static AgentWeb agent;
    /**
     * Activity used for launches, toasts, dialogs, permission requests and the package manager. It
     * is static and replaced by each new instance, and several static methods use it without a
     * null check.
     */
    private static Activity context;
    /**
     * Per-instance flag that only the page reads and writes, through setInBaiduTrue, getInBaidu
     * and setInInBaiduFalse.
     */
    private boolean inBaidu;
    private onShareLineterClick mOnShareLineterClick;
    /**
     * Bound to the main looper. JavaScript calls arrive on the web view's bridge thread, and
     * callAndroid posts through this handler so the listener runs on the UI thread.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());
    /**
     * Second main-looper handler, used only by getPhoneBaseInfo.
     */
    private Handler delivergetPhone = new Handler(Looper.getMainLooper());
    /**
     * Wall-clock milliseconds set by ReadNowStart. ReadNowEnd resets it and timeCountEnd to -1.
     */
    private long timeCountStart;
    private long timeCountEnd;
    /**
     * True between ReadNowing or ReadNowStart and the next ReadNowEnd; the page can poll it with
     * getIsReading.
     */
    private boolean isReading;
    private GetCoinDialog getDialog;
    private ADDilaog adDilaog;
    private DownloadObserver mDownloadObserver;
    /**
     * Cached across watchAd2CB calls so one factory is reused. The reward callback sets it back to
     * null, so the next call after a completed reward creates a new one.
     */
    private AdVideoFactory video2Factory;
    //处理下载进度的Handler
    private Handler mHandler = new Handler() {
        // Handles two kinds of message. what == 1 is a poll tick; any other what carries a
        // download percentage in arg1. The no-argument Handler constructor binds to the Looper of
        // the thread that builds this object, so an instance must be created on a thread that has
        // one.
        @Override
        public void handleMessage(Message msg) {
            //调用主线程的方法修改进度条
            if (msg.what == 1) {
                // On a poll tick, asks DownLoadUtils for the progress of the current download id.
                // This handler is passed along so the answer can come back as a message.
                DownLoadUtils.getDownloadPercent(context, mHandler, DownLoadUtils.getDownloadId());
            } else {
                if (agent != null) {
                    // Sends the percentage to the page function updateProgressCount as a string;
                    // for example, arg1 42 calls it with "42".
                    agent.getJsAccessEntrace().quickCallJs("updateProgressCount", msg.arg1 + "");
                    Log.d("下载进度", msg.arg1 + "");
                }
                // Any value other than exactly 100 queues another poll tick, with no delay. The
                // loop therefore continues until a message with arg1 100 arrives: 42 gets another
                // poll, and 100 ends the loop.
                if (msg.arg1 != 100)
                    sendEmptyMessage(1);
            }
        }
    };
    /**
     * Static, so a callback set through any instance's setOn serves login and islogin calls on
     * every instance.
     */
    private static LoginCallBack mLoginCallBack;

    /**
     * Assigns the static agent and context through this, replacing the values left by any earlier
     * instance. mHandler is also created here, on the calling thread.
     */
    public AndroidJavaScriptInterface(AgentWeb agent, Activity context) {
        this.agent = agent;
        this.context = context;
        Log.d("mrs", "------------AndroidJavaScriptInterface----------------");
    }

    //跳转到应用市场
    public static void goToMarket(Context context, String pkg) {
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // If no installed app handles the market scheme, startActivity throws
            // ActivityNotFoundException. That exception is logged and the call returns quietly.
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public static void handleEditBtnText(String editBtnText) {
        // Shows the page-supplied text as a short toast; called from JavaScript, it runs on the
        // bridge thread.
        ToastUtils.showShort(editBtnText);
    }

    /**
     * 接口 主要是webview调取活动接口
     *
     * @param mOnShareLineterClick
     */
    public void setOnShareLineterClick(onShareLineterClick mOnShareLineterClick) {
        // Most bridge methods below are no-ops until this listener is set, because each checks it
        // for null before forwarding.
        this.mOnShareLineterClick = mOnShareLineterClick;
    }

    /**
     * 提供给Javascript调用的
     */
    @JavascriptInterface
    public void callAndroid(final String msg, final String shareUrl, final String title, final String content, final int type) {
        // Posted to the main thread because calls from JavaScript run on the web view's bridge
        // thread, and the share listeners may touch the UI.
        deliver.post(new Runnable() {

            @Override
            public void run() {
                // Both the action name and the share URL must be non-empty; otherwise nothing
                // happens and the page gets no reply. An unrecognised action name is also ignored.
                if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(shareUrl)) {
                    // "shareWechat" and "shareMoments" both go through getWechatApi; the boolean
                    // picks a direct share (true) or a moments share (false).
                    if ("shareWechat".equals(msg)) {
                        getWechatApi(shareUrl, title, true, content, type);
                    } else if ("shareMoments".equals(msg)) {
                        getWechatApi(shareUrl, title, false, content, type);
                    } else if ("shareQQ".equals(msg)) {
                        if (mOnShareLineterClick != null) {
                            mOnShareLineterClick.shareQQ(msg, shareUrl, title, content, type);
                        }
                    } else if ("shareQzone".equals(msg)) {
                        if (mOnShareLineterClick != null) {
                            mOnShareLineterClick.shareQQQzone(msg, shareUrl, title, content, type);
                        }
                    } else if ("shareWeibo".equals(msg)) {
                        // Any exception the Weibo share throws is caught here and turned into a
                        // toast asking the user to install the client.
                        try {
                            if (mOnShareLineterClick != null) {
                                mOnShareLineterClick.shareWB(shareUrl, title, content, type);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "检查到您手机没有安装微博客户端，请安装后使用该功能", Toast.LENGTH_LONG).show();
                        }

                    }
                }

            }
        });
    }

    /**
     * js 获取手机基本信息
     */
    @JavascriptInterface
    public void getPhoneBaseInfo() {
        // Only writes a log line on the main thread; nothing is sent back to the page.
        delivergetPhone.post(new Runnable() {
            @Override
            public void run() {
                Log.d("zz", "===>getPhoneBaseInfo=");
            }
        });
    }

    @JavascriptInterface
    public void startNews() {
        // Like the other plain forwarders here, this calls the listener directly on the JavaScript
        // bridge thread without posting to the main thread. Any UI work is left to the listener.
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
    public void openMiniProgram(String applet_uid) {
        if (mOnShareLineterClick != null) {
            // The page's applet_uid is passed as-is to the listener's applet launcher.
            mOnShareLineterClick.onStartWechaApplet(applet_uid);
        }
    }

    @JavascriptInterface
    public void loginByThirdParty(String type, String starUrl) {
        if (mOnShareLineterClick != null) {
            // The type and start URL strings are forwarded without checking.
            mOnShareLineterClick.LoginWechat(type, starUrl);
        }
    }

    @JavascriptInterface
    public void startSeparateModule() {
        if (mOnShareLineterClick != null) {
            mOnShareLineterClick.startSeparateModule();
        }
    }

    @JavascriptInterface
    public void getCaptcha(String phone, String content) {
        if (mOnShareLineterClick != null) {
            // Forwards the phone number and message text; sending is entirely up to the listener.
            mOnShareLineterClick.openSMS(phone, content);
        }
    }

    @JavascriptInterface
    public void MsgLoadUserInfoData() {
        // Only logs; it neither forwards nor replies.
        Log.d("zz", "===>MsgLoadUserInfoDate=");
    }

    @JavascriptInterface
    public void appDownload(String appcontent) {
        Log.d("zz", "appDownload");
        // Forwards the raw content string; parsing it is the listener's job.
        if (mOnShareLineterClick != null) {
            mOnShareLineterClick.onAppDowload(appcontent);
        }
    }

    @JavascriptInterface
    public void useApp(String appcontent) {
        Log.d("zz", "useApp");
        if (mOnShareLineterClick != null) {
            mOnShareLineterClick.useApp(appcontent);
        }
    }

    /**
     * 微信好友或朋友圈分享
     *
     * @param shareUrl
     * @param content
     */
    private void getWechatApi(String shareUrl, String title, boolean WxOrFrindes, String content, int type) {
        if (mOnShareLineterClick != null) {
            // true selects shareWX and false selects shareWXfrindes, matching "shareWechat" and
            // "shareMoments" in callAndroid. The call is silent when no listener is set.
            if (WxOrFrindes) {
                mOnShareLineterClick.shareWX(shareUrl, title, content, type);
            } else {
                mOnShareLineterClick.shareWXfrindes(shareUrl, title, content, type);
            }
        }
    }

    @JavascriptInterface
    public void startFristActivity() {
        Log.d("zz", "startFristActivity");
        if (mOnShareLineterClick != null) {
            mOnShareLineterClick.startMainActivty();
        }
    }

    @JavascriptInterface
    public void payPhoneTopUp(String spid, String money, String phonenum) {
        Log.d("zz", "payPhoneTopUp");
        if (mOnShareLineterClick != null) {
            // Carrier id, amount and phone number are forwarded as strings without validation.
            mOnShareLineterClick.payPhoneTopUp(spid, money, phonenum);
        }
    }

    @JavascriptInterface
    public void payQCoinTopUp(String spid, String money, String phonenum) {
        Log.d("zz", "payPhoneTopUp");
        if (mOnShareLineterClick != null) {
            mOnShareLineterClick.payQCoinTopUp(spid, money, phonenum);
        }
    }

    /**
     * 测试js调用当前页面是否上下滑动
     *
     * @param topscale
     */
    @JavascriptInterface
    public void getOnPageScrollFlag(String topscale) {
        Log.d("zz", "getOnPageScrollFlag");

        if (mOnShareLineterClick != null) {
            // The scroll value from the page is forwarded as a string; this class does not
            // interpret it.
            mOnShareLineterClick.getOnPageScrollFlag(topscale);
        }
    }

    /**
     * 签到状态
     *
     * @param topscale
     */
    @JavascriptInterface
    public void getUserSignStatus(String topscale) {
        Log.d("zz", "getUserSignStatus" + topscale);

        if (mOnShareLineterClick != null) {
            // Sign-in status string from the page is forwarded unchanged.
            mOnShareLineterClick.getUserSignStatus(topscale);
        }
    }

    /**
     * 是否有活动
     *
     * @param activityFlag
     */
    @JavascriptInterface
    public void getActivityFlag(String activityFlag) {
        Log.d("zz", "getActivityFlag" + activityFlag);

        if (mOnShareLineterClick != null) {
            mOnShareLineterClick.getActivityFlag(activityFlag);
        }
    }

    /**
     * 日志内容
     *
     * @param msg
     */
    @JavascriptInterface
    public void setLogContent(String msg) {
        if (mOnShareLineterClick != null) {
            // Forwards page log text to the listener rather than writing it to the system log.
            mOnShareLineterClick.setLogContent(msg);
        }
    }

    /**
     * 小程序授权登录接口
     *
     * @param method
     * @param ModelJsonStr
     * @param number
     */
    @JavascriptInterface
    public void AppStartsmallProgram(String method, String ModelJsonStr, int number) {
        if (mOnShareLineterClick != null) {
            // Method name, JSON model string and number come straight from the page.
            mOnShareLineterClick.AppStartsmallProgram(method, ModelJsonStr, number);
        }
    }

    /**
     * app下载注册接口
     *
     * @param appid
     * @param Apkname
     * @param Appuri
     * @param Local_Apk
     */
    @JavascriptInterface
    public void ApkDownload(String appid, String Apkname, String Appuri, String Local_Apk) {
        if (mOnShareLineterClick != null) {
            // All four download strings are forwarded without checking; DownLoadUtils is not used
            // on this path.
            mOnShareLineterClick.ApkDownload(appid, Apkname, Appuri, Local_Apk);
        }
    }

    @JavascriptInterface
    public void VueTest() {
        // Toast-only test hook for the page.
        com.jalbedor.baselibrary.utils.ToastUtils.allShow("vue Test ok");
    }

    @JavascriptInterface
    public static void watchAd(int coin, String tuid) {
        Log.d("mrs", "============开始调用watchAd=========" + tuid);
        // Static, so it depends on an instance having been constructed. When none has, it returns
        // before reaching the ad code.
        if (context == null) {
            return;
        }
        // The reward video is requested only when HelpUtils.isFastClick() returns true; otherwise
        // the call does nothing.
        if (HelpUtils.isFastClick()) {
            Log.d("mrs", "============开始请求播放激励视频watchAd=========");
            // Uses the fixed reward slot ids from ADConstant and passes the page's coin and tuid
            // along with the shared agent.
            HelpUtils.ShowRewardVideo(context, "", agent, coin, tuid, ADConstant.CSJ_REWARD_VIP_CODE_ID, ADConstant.GDT_REWARD_VIP_CODE_ID, ADConstant.KS_REWARD_VIP_CODE_ID, ADConstant.bd_REWARD_VIP_CODE_ID);
        }
    }

    @JavascriptInterface
    public void watchAdById(String ad1, String ad2, String ad3) {

        if (context == null) {
            return;
        }
        if (HelpUtils.isFastClick()) {
            Log.d("mrs", "============开始请求播放激励视频watchAd=========");

            // ad3 must be a decimal long. For example, "123" works, while "" or "abc" makes
            // Long.parseLong throw NumberFormatException back into the bridge call. coin is 0,
            // tuid is "", and the last argument is "".
            HelpUtils.ShowRewardVideo(context, "", agent, 0, "", ad1, ad2, Long.parseLong(ad3), "");
        }
    }

    @JavascriptInterface
    public void watchAdById(String ad1, String ad2, String ad3, String ad4) {

        if (context == null) {
            return;
        }
        if (HelpUtils.isFastClick()) {
            Log.d("mrs", "============开始请求播放激励视频watchAd=========");

            // Same as the three-argument overload except that ad4 replaces the trailing empty
            // string.
            HelpUtils.ShowRewardVideo(context, "", agent, 0, "", ad1, ad2, Long.parseLong(ad3), ad4);
        }
    }

    @JavascriptInterface
    public void watchAd2CB(String cb) {
        Log.d("mrs", "============watchAd2CB=========" + cb);
        if (HelpUtils.isFastClick()) {
            // The factory is created only when none is cached, so repeated calls before a reward
            // completes reuse one instance.
            if (video2Factory == null) {
                Log.d("mrs", "============开始请求播放激励视频=========" + cb);
                video2Factory = AdVideoFactory.init(context);
            }
            // mRewardVerify is a static field on AdVideoFactory, so each call replaces the
            // previous callback, and only the latest cb is called.
            AdVideoFactory.mRewardVerify = () -> {
                Log.d("mrs", "============播放完成在这里回调=========" + cb);
                if (agent != null) {
                    // Calls the page function whose name is cb, with no arguments. The factory is
                    // then dropped so the next call creates a new one.
                    agent.getJsAccessEntrace().quickCallJs(cb);
                }
                video2Factory = null;
            };
        }

    }

    @JavascriptInterface
    public void toMarket() {
        // Opens this app's own store page via goToMarket.
        goToMarket(context, AppUtils.getPackageName(context));
    }

    @JavascriptInterface
    @Deprecated
    public void sign(int day, int coin) {
        try {
            // Adds the coin to the stored long "total", which starts at 0; for example, stored 120
            // plus coin 30 stores 150. Any exception is only logged, and the page receives no
            // reply.
            long total = (long) SPUtil.get(context, "total", 0L);
            SPUtil.put(context, "total", total + coin);

            com.jalbedor.baselibrary.utils.ToastUtils.allShow("签到成功" + coin);
        } catch (Exception e) {
            Log.d("js", "js" + e.toString());
        }
    }

    @JavascriptInterface
    public void gotoBaidu() {
        if (agent != null) {
            // Loads ADConstant.BAIDU_URL in the current web view, replacing the page that called
            // it.
            agent.getUrlLoader().loadUrl(ADConstant.BAIDU_URL);
        }
    }

    @JavascriptInterface
    public void setInBaiduTrue() {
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


    @JavascriptInterface
    public void ReadNowStart() {

        try {
            // Records the start time and marks reading as active; an exception is only logged.
            timeCountStart = System.currentTimeMillis();
            Log.d("timeCount", String.valueOf(timeCountStart));
            ReadNowing();
        } catch (Exception e) {
            Log.d("timeCount", e.toString());
        }
    }

    @JavascriptInterface
    public void ReadNowEnd() {
        timeCountEnd = System.currentTimeMillis();

        Log.d("timeCount", String.valueOf(timeCountEnd));

        // Elapsed time in whole seconds, truncated by integer division; for example, start 1000 ms
        // and end 8999 ms give 7. If no ReadNowStart happened since the last end, timeCountStart
        // is -1, so the value is roughly the current epoch time in seconds.
        long timeCount = (timeCountEnd - timeCountStart) / 1000;
        Log.d("timeCount", String.valueOf(timeCount) + " s");

        if (agent != null) {
            // The page function readOver receives the seconds as a string.
            agent.getJsAccessEntrace().quickCallJs("readOver", String.valueOf(timeCount));
        }

        // Resets both timestamps and clears the reading flag, so a later end without a fresh start
        // cannot reuse the old start.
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
    public void ADialog(final String coinNum) {
        // The dialog is built and shown on the UI thread because this method is entered on the
        // JavaScript bridge thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both button handlers are empty, so the dialog sends nothing back to native or
                // page code.
                adDilaog = new ADDilaog(context, coinNum, SPStaticUtils.getInt("is_ad_order"), new ADDilaog.OnClick() {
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
    public void GetCoinDialog(final String coinNum, final String btnName) {

        context.runOnUiThread(() -> {
            // The dialog's button callback calls the page function CoinBtnAction with no
            // arguments.
            getDialog = new GetCoinDialog(context, coinNum, SPStaticUtils.getInt("is_ad_order"), btnName, () -> {
                if (agent != null) {
                    agent.getJsAccessEntrace().quickCallJs("CoinBtnAction");
                }
            });
            getDialog.show();
            // The button label is set again after show.
            getDialog.setBtnText(btnName);
        });

    }

    @JavascriptInterface
    public void finish() {
        // Finishes the activity held in the static context, which may belong to a newer instance
        // than the one the page is bound to.
        context.finish();
    }

    @JavascriptInterface
    public void back() {
        if (agent != null) {
            // Delegates to AgentWeb's back handling; nothing is done when no agent exists.
            agent.back();
        }
    }

    @JavascriptInterface
    public void GoToWeb() {
        context.startActivity(new Intent(context, MyWebViewActivity.class));
    }

    @JavascriptInterface
    public void hideAd() {
        Log.d("mtta", "hideAd");
        // Casting to HomaMainActivity throws ClassCastException when the bridge is attached to any
        // other activity. DeleteAd itself runs on the UI thread.
        HomaMainActivity context1 = (HomaMainActivity) context;
        context1.runOnUiThread(() -> {
            context1.DeleteAd();
        });
    }

    //获取设备id
    @JavascriptInterface
    public void getDevicedId() {
        // The id is returned through the page function getDeviceid, which has a lowercase i,
        // unlike this method's name.
        String deviceId = AppUtils.getDevicedId(context);
        Log.d("getDevicedId", deviceId);
        if (agent != null)
            agent.getJsAccessEntrace().quickCallJs("getDeviceid", deviceId);

    }

    //获取设备id
    @JavascriptInterface
    public void getAndroidId() {
        // Sends CommonUtils.getAndroidID() to the page function getAndroidId.
        String id = CommonUtils.getAndroidID();
        Log.d("getAndroidId", id);
        if (agent != null)
            agent.getJsAccessEntrace().quickCallJs("getAndroidId", id);

    }

    //获取token
    @JavascriptInterface
    public void getToken() {
        // Stored token, or an empty string when none has been saved, passed to the page function
        // getToken.
        String androidToken = SPStaticUtils.getString("android_token", "");
        Log.d("androidToken", androidToken);
        if (agent != null)
            agent.getJsAccessEntrace().quickCallJs("getToken", androidToken);

    }

    //获取级别
    @JavascriptInterface
    public void getLevel() {
        // Stored level string, defaulting to empty, passed to getLevel.
        String androidLevel = SPStaticUtils.getString("android_level", "");
        Log.d("androidLevel", androidLevel);
        if (agent != null)
            agent.getJsAccessEntrace().quickCallJs("getLevel", androidLevel);

    }

    @JavascriptInterface
    public void getVersionName() {
        // Version name from AppUtils, passed to the page function getVersionName.
        String versionName = AppUtils.getVersionName(context);
        Log.d("getVersionName", versionName);
        if (agent != null)
            agent.getJsAccessEntrace().quickCallJs("getVersionName", versionName);
    }

    @JavascriptInterface
    public void getPkg() {
        if (agent == null) {
            return;
        }

        // A non-empty Contants.APP_PKG takes priority over the real package name. When it is
        // empty, the installed package name is sent instead; either way the page function is
        // getPackageName.
        if (!TextUtils.isEmpty(Contants.APP_PKG)) {
            agent.getJsAccessEntrace().quickCallJs("getPackageName", Contants.APP_PKG);
        } else {
            String pkn = com.blankj.utilcode.util.AppUtils.getAppPackageName();
            Log.d("getpkg", pkn);
            agent.getJsAccessEntrace().quickCallJs("getPackageName", pkn);
        }
    }

    @JavascriptInterface
    public void getAppName() {
        if (agent == null) {
            return;
        }
        // Sends the app's display name to the page function getAppName; nothing is done when there
        // is no agent.
        String appname = AppUtils.getAppName(context);
        Log.d("getappname", appname);
        agent.getJsAccessEntrace().quickCallJs("getAppName", appname);
    }

    @JavascriptInterface
    public void installApk() {
        Log.d("installApk", "installApk");
        // Only delegates to DownLoadUtils.checkStatus; no URL or file name is passed.
        DownLoadUtils.checkStatus(context);
    }

    @JavascriptInterface
    public void total() {
        try {

            // Reports the stored total (0 when absent) to the page function total as a string;
            // failures are only logged.
            long total = (long) SPUtil.get(context, "total", 0L);
            Log.d("totalll", total + "");

            if (agent != null) {
                agent.getJsAccessEntrace().quickCallJs("total", String.valueOf(total));
            }

        } catch (Exception e) {
            Log.d("js", "js" + e.toString());
        }
    }

    @JavascriptInterface
    public void download(String url) {
        // Uses this instance's mHandler, so progress goes to the static agent's
        // updateProgressCount.
        startApkDownload(context, agent, mHandler, url);
    }

    // 两个网页桥共用的安装包下载，进度由progressHandler轮询
    static void startApkDownload(Activity activity, AgentWeb agent, Handler progressHandler, String url) {
        // A null or empty URL shows a toast and returns before any download or polling starts.
        Log.d("urlllll", url);
        if (TextUtils.isEmpty(url)) {
            com.jalbedor.baselibrary.utils.ToastUtils.allShow("下载链接未配置");
            return;
        }
        // 网页地址只能在主线程读取
        activity.runOnUiThread(() -> {
            // When the current page is not the task page, the method returns silently, with no
            // toast and no download.
            if (!isTaskPage(agent)) {
                return;
            }
            com.jalbedor.baselibrary.utils.ToastUtils.allShow("正在下载");
            try {
                // The file is always named app.apk in the public Downloads directory, and roaming
                // downloads are disabled.
                new DownLoadUtils
                        .Builder()
                        //是否允许在漫游状态下下载
                        .setAllowedOverRoaming(false)
                        //下载apk存放的公共目录(可选，非必填项)
                        .setSaveFilePath(Environment.DIRECTORY_DOWNLOADS)
                        //下载apk的名字(可选，非必填项)
                        .setFileName("app.apk")
                        //下载的链接
                        .setFileUrl(url)
                        //下载时，通知栏的标题(可选，非必填项)
                        .setNotificationTitle("下载任务")
                        //下载时，通知栏的详细内容(可选，非必填项)
                        .setNotificationShowText("下载中")
                        .create(activity)
                        .createDownload();

                // Polling starts only after createDownload returns without throwing; on an
                // exception the user gets a retry toast and no progress messages are sent.
                progressHandler.sendEmptyMessage(1);
            } catch (Exception ex) {
                Log.d("errorrr", ex.toString());
                com.jalbedor.baselibrary.utils.ToastUtils.allShow("下载失败，请重新下载");
            }
        });
    }

    // 只有任务页（与任务中心链接同源）能让应用下载安装包，跳到别的网站后不能
    static boolean isTaskPage(AgentWeb agent) {
        // WebView.getUrl may be null. String.valueOf turns that into "null", which parses with no
        // scheme and so fails the comparison. Only scheme and authority are compared and the path
        // is ignored, so an explicit port that ADConstant.APP_TASK_URL lacks makes the authorities
        // differ.
        Uri page = Uri.parse(String.valueOf(agent.getWebCreator().getWebView().getUrl()));
        Uri task = Uri.parse(ADConstant.APP_TASK_URL);
        return TextUtils.equals(page.getScheme(), task.getScheme()) && TextUtils.equals(page.getAuthority(), task.getAuthority());
    }

    @JavascriptInterface
    public void watchAdLocal(int coin, String tuid) {
        // Plays the local reward video for the given coin and tuid, without the isFastClick gate
        // or null check that watchAd uses.
        HelpUtils.ShowLocalRewardVideo(context, "", agent, coin, tuid);
    }

    /**
     * Writes the static callback, so it replaces the one set through any other instance.
     */
    public void setOn(LoginCallBack callBack) {
        mLoginCallBack = callBack;
    }

    @JavascriptInterface
    public void login() {
        if (mLoginCallBack != null) {
            mLoginCallBack.gologin();
        }
    }

    @JavascriptInterface
    public void islogin() {
        if (mLoginCallBack != null) {
            mLoginCallBack.islogin();
        }
    }

    @JavascriptInterface
    public void startH5(String url) {
        // Starts H5Activity from whichever activity is on top, passing the URL and a class extra.
        Intent intent = new Intent(ActivityUtils.getTopActivity(), H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("class", Sm.class);
        ActivityUtils.startActivity(intent);
        // The "finishMain" message is posted right after the start request, for EventBus
        // subscribers to act on.
        EventBus.getDefault().post(new MessageWrap("finishMain"));
    }

    @JavascriptInterface
    public void startH5(String url, int gold) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("class", Sm.class);
        // Only a positive gold amount is stored as "initGold"; 0 or a negative value leaves any
        // earlier stored value in place.
        if (gold > 0) {
            SPStaticUtils.put("initGold", gold);
        }
        ActivityUtils.startActivity(intent);
        EventBus.getDefault().post(new MessageWrap("finishMain"));
    }

    @JavascriptInterface
    public void reduceCoin(int coin) {
        // Posts a plain String rather than a MessageWrap; for example, coin 5 posts "reduceCoin5",
        // so subscribers must match on the String event type.
        EventBus.getDefault().post("reduceCoin" + coin);
    }

    /**
     * 跳转小程序
     *
     * @param miniProgramId
     */
    @JavascriptInterface
    public static void gotoMiniProgram(String miniProgramId) {
        Log.i("snmitest", "miniPropramId=" + miniProgramId);
        // Builds a WeChat API client with the top activity and ADConstant.WE_CHAT_ID, then sends a
        // mini-program launch request.
        IWXAPI api = WXAPIFactory.createWXAPI(ActivityUtils.getTopActivity(), ADConstant.WE_CHAT_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId; // 填小程序原始id
        // An empty path opens the mini program's home page.
        req.path = "";                              //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
        // Clears the shared showAd flag after sending the request; addRemind and startApp also
        // clear it.
        SplashActivityLifecycleCallBack.showAd = false;
    }

    /**
     * 通知h5增加游戏点数
     *
     * @param agent
     * @param coin
     */
    public static void AddGamePoint(AgentWeb agent, int coin) {
        // No null check here, so callers must pass a live agent. The coin is sent as a string to
        // the page function AddGamePoint.
        agent.getJsAccessEntrace().quickCallJs("AddGamePoint", String.valueOf(coin));
    }

    /**
     * 提示即将通知
     */
    @JavascriptInterface
    public static void showMessageAd() {
        // Only posts the event; showing the ad is left to EventBus subscribers.
        EventBus.getDefault().post(new MessageWrap("showMessageAd"));
    }

    @JavascriptInterface
    public static void hideMessageAd() {
        // Posts the matching hide event for subscribers.
        EventBus.getDefault().post(new MessageWrap("hideMessageAd"));   //收到这个标志隐藏
    }

    /**
     * 跳转到系统日历
     */
    @JavascriptInterface
    public static void addRemind() {
        SplashActivityLifecycleCallBack.showAd = false;
        try {
            Intent calendarIntent = new Intent();
            // Build.VERSION.SDK is parsed as an integer, so on API 8 and above
            // com.android.calendar is targeted; the other component is chosen only below API 8.
            ComponentName cn = Integer.parseInt(Build.VERSION.SDK) >= 8 ? new ComponentName(
                    "com.android.calendar", "com.android.calendar.LaunchActivity")
                    : new ComponentName("com.google.android.calendar",
                    "com.android.calendar.LaunchActivity");
            calendarIntent.setComponent(cn);
            // Only ActivityNotFoundException is swallowed; other failures propagate to the bridge
            // call.
            context.startActivity(calendarIntent);
        } catch (ActivityNotFoundException e) {
            //noop
        }
    }

    @JavascriptInterface
    public static void addCalendar(String startTime, String endTime, int preTime, String title, String des) {
        // Below Android 6 neither branch runs, so nothing is added and the page gets no reply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                // 如果没有设置权限，则申请权限
                context.requestPermissions(
                        new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, calendorCode);//自定义的code
                // Arguments are kept after the permission request is made. In this branch the page
                // receives no addCalendar reply from here.
                mstartTime = startTime;
                mendTime = endTime;
                mpreTime = preTime;
                mtitle = title;
                mdes = des;
            } else {
                //有权限，直接添加日历
                CalendarReminderUtils.addCalendarEvent(context, startTime, endTime, preTime, title, des);

                // Reports "true" once CalendarReminderUtils returns. Unlike most callers, agent is
                // not null-checked here.
                agent.getJsAccessEntrace().quickCallJs("addCalendar", "true");
            }
        }
    }

    @JavascriptInterface
    public static void deleteCalendar(String title) {
        // The title is saved before the permission check so it remains available after a
        // permission request.
        mtitle = title;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // Uses its own request code and asks only for WRITE_CALENDAR, unlike addCalendar,
            // which also asks for READ_CALENDAR.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_CALENDAR}, deleteCalendorCode);
        } else {
            CalendarReminderUtils.deleteCalendarEvent(context, title);
            agent.getJsAccessEntrace().quickCallJs("deleteCalendar", "true");
        }
    }


    /**
     * 获取网络图片并且下载的类
     *
     * @param url
     */
    @JavascriptInterface
    public static void donwloadImage(String url) {
        // Ignores the call when no activity is set or the URL is null or empty.
        if (context == null || TextUtils.isEmpty(url)) return;
        DownloadImageUtil.donwloadImg(context, url);
    }

    @JavascriptInterface
    public static void startSteps() {
        // ACTIVITY_RECOGNITION is a runtime permission only from Android 10 (API 29). Below that,
        // step counting is started directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //动态获取动态权限
            boolean checkPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;

            if (!checkPermission) {
                //进行权限请求
                String[] permissions = {Manifest.permission.ACTIVITY_RECOGNITION};
                // When permission has to be requested, counting is not started here; no startSteps
                // event is posted and the flag stays unchanged.
                ActivityCompat.requestPermissions(context, permissions, recognitionCode);
            } else {
                // Posts the startSteps event and sets the shared Contants.startStep flag.
                EventBus.getDefault().post(new MessageWrap("startSteps"));
                Contants.startStep = true;
            }
        } else {
            EventBus.getDefault().post(new MessageWrap("startSteps"));
            Contants.startStep = true;
        }
    }

    /**
     * 停止计步
     */
    @JavascriptInterface
    public static void stopSteps() {
        // Only clears the shared flag; no event is posted.
        Contants.startStep = false;
    }

    /**
     * 添加快捷方式
     */
    @JavascriptInterface
    public static void addShortCut(String uri) {
        // Passes the page's URI together with the stored "splash" string to MyShortcutManager.
        MyShortcutManager.addShortCut(context, uri, SPStaticUtils.getString("splash"));
    }

    /**
     * 获取当前实时计步
     */
    @JavascriptInterface
    public static void getSteps() {
        if (agent != null) {

            // The preference key is Contants.currentStep followed by HelpUtils.getNow(). A missing
            // key reports "0" to the page function getSteps.
            agent.getJsAccessEntrace().
                    quickCallJs("getSteps",
                            String.valueOf(SPStaticUtils.getInt(Contants.currentStep + HelpUtils.getNow(), 0)));
        }
    }

    @JavascriptInterface
    public static void startNovel() {
        // The new activity is started from the top activity, and then the bridge's own activity is
        // finished.
        ActivityUtils.getTopActivity().startActivity(new Intent(ActivityUtils.getTopActivity(), NovelActivity.class));
        context.finish();
    }

    @JavascriptInterface
    public static void startShortVideo() {
        // Opens VideoActivity from the stored activity.
        context.startActivity(new Intent(context, VideoActivity.class));
    }

    @JavascriptInterface
    public static void startApp(String packname) {
        try {
            SplashActivityLifecycleCallBack.showAd = false;
            // The argument is parsed as a URI and opened with ACTION_VIEW, not looked up as a
            // package. "true" is reported as soon as startActivity returns, and "false" if
            // anything throws.
            Intent launchIntent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(packname);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setData(content_url);
            context.startActivity(launchIntent);
            if (agent != null)
                agent.getJsAccessEntrace().quickCallJs("startApp", "true");
        } catch (Exception ex) {
            ex.printStackTrace();
            if (agent != null)
                agent.getJsAccessEntrace().quickCallJs("startApp", "false");
        }
    }

    /**
     * 判断某个应用是否安装了
     *
     * @return
     */
    @JavascriptInterface
    public static boolean isInstall(String packageName) {
        PackageInfo packageInfo;
        // A null or empty name reports "false" and returns false without querying the package
        // manager.
        if (packageName == null || "".equals(packageName)) {
            if (agent != null)
                agent.getJsAccessEntrace().quickCallJs("isInstall", "false");
            return false;
        }

        try {
            // NameNotFoundException means the package is not installed, so packageInfo becomes
            // null and the result is "false".
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        // The result is both sent to the page function isInstall and returned to the JavaScript
        // caller.
        if (packageInfo == null) {
            if (agent != null)
                agent.getJsAccessEntrace().quickCallJs("isInstall", "false");
            return false;
        } else {
            if (agent != null)
                agent.getJsAccessEntrace().quickCallJs("isInstall", "true");
            return true;
        }
    }

    @JavascriptInterface
    public static void startMarket(String packname) {
        try {
            // Same store URI form as goToMarket, but any exception, not only
            // ActivityNotFoundException, is caught.
            Uri uri = Uri.parse("market://details?id=" + packname);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public static void showInsertAd() {
        // Posts the showInsertAd event for subscribers.
        EventBus.getDefault().post(new MessageWrap("showInsertAd"));
    }

    /**
     * 支付宝支付
     *
     * @param token
     * @param vipId
     * @param zfName
     * @param selectTicktId
     * @param money
     */
    @JavascriptInterface
    public static void aliPay(String token, String vipId, String zfName, String money, String selectTicktId) {
        // Goods id, name, token and amount are all required. If any one is null or empty, the call
        // returns without contacting the server and without replying to the page.
        try {
            if (TextUtils.isEmpty(vipId)) {
                return;
            }
            if (TextUtils.isEmpty(zfName)) {
                return;
            }
            if (TextUtils.isEmpty(token)) {
                return;
            }
            if (TextUtils.isEmpty(money)) {
                return;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("goodsId", vipId);
            map.put("pkgname", context.getPackageName());
            map.put("goodsName", zfName);
            map.put("token", token);

            // The voucher id is optional; when absent, remark is sent as an empty string rather
            // than omitted.
            if (!TextUtils.isEmpty(selectTicktId)) {
                map.put("remark", selectTicktId);
            } else {
                map.put("remark", "");
            }

            map.put("money", money);
            // Posts the form to Contants.ALIVIPPAY. The try only covers building and enqueuing the
            // request; the callbacks run later.
            OkHttpUtils.post().url(Contants.ALIVIPPAY).params(map).build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure is only logged; the page is not told.
                            Log.d("mrs", "============getPayQQonError===========");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // An empty body is ignored without any reply.
                            if (!TextUtils.isEmpty(response)) {
                                AilPayResultBean aliPayBean = GsonUtils.fromJson(response, AilPayResultBean.class);
                                // Any code other than 200 shows the server message and reports
                                // "Error" followed by that message to the page function aliPay.
                                if (aliPayBean == null || aliPayBean.getCode() != 200) {
                                    ToastUtils.showShort(aliPayBean.getMsg());
                                    if (agent != null) {
                                        agent.getJsAccessEntrace().quickCallJs("aliPay", "Error" + aliPayBean.getMsg());
                                    }
                                } else {
                                    // On code 200, the order detail and trade number are handed to
                                    // the two-argument aliPay overload, which starts the SDK
                                    // payment.
                                    aliPay(aliPayBean.getDetail(), aliPayBean.getTradeNo());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public static void aliPay(String payData, String tn) {
        // Runs the payment through RxAliPay with the static activity. The page function aliPay
        // receives "Success" plus the trade number, or "Error:" plus the exception message.
        RxAliPay rxAliPay = new RxAliPay();
        rxAliPay.with(context, payData)
                .requestPay()
                .subscribe(new Observer<PayResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PayResult payResult) {
                        if (agent != null) {
                            agent.getJsAccessEntrace().quickCallJs("aliPay", "Success", tn);
                            // Any ad_type_test of 0 or more shows a toast with the trade number;
                            // otherwise a fixed success toast is shown. Both happen only when an
                            // agent exists.
                            if (ADConstant.ad_type_test > -1) {
                                ToastUtils.showLong("Success" + tn);
                            } else {
                                Toast.makeText(context, "支付成功！", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PayFailedException exception = (PayFailedException) e;
                        Log.d("mrs", "=========支付宝返回============" + exception.getErrCode());
                        // A "6001" code only gets an extra log line; every failure then takes the
                        // same reporting path.
                        if ("6001".equals(exception.getErrCode())) {
                            Log.d("ErrCode:", exception.getErrCode());
                        }
                        //处理失败原因
                        if (agent != null) {
                            agent.getJsAccessEntrace().quickCallJs("aliPay", "Error:" + e.getMessage());
                        }
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 微信支付
     *
     * @param token
     * @param vipId
     * @param zfName
     * @param selectTicktId
     * @param money
     */
    @JavascriptInterface
    public static void wxPay(String token, String vipId, String zfName, String money, String selectTicktId) {
        // Same required-field rule as aliPay: any missing value returns silently.
        try {
            if (TextUtils.isEmpty(vipId)) {
                return;
            }
            if (TextUtils.isEmpty(zfName)) {
                return;
            }
            if (TextUtils.isEmpty(token)) {
                return;
            }
            if (TextUtils.isEmpty(money)) {
                return;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("goodsId", vipId);
            map.put("pkgname", context.getPackageName());
            map.put("goodsName", zfName);
            map.put("token", token);


            if (!TextUtils.isEmpty(selectTicktId)) {
                map.put("remark", selectTicktId);
            } else {
                map.put("remark", "");
            }

            map.put("money", money);

            // Same order form as aliPay but posted to Contants.WXVIPPAY; exceptions thrown inside
            // the callbacks escape this try.
            OkHttpUtils.post().url(Contants.WXVIPPAY).params(map).build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("mrs", "============Wx_PayonError===========");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (!TextUtils.isEmpty(response)) {
                                Log.i("snmitest", "payinfo----wx-order:" + response);
                                WeChatResponse weChatResponse = GsonUtils.fromJson(response, WeChatResponse.class);
                                // A code other than 200 reports "Error:" plus the server message
                                // to the page function wxPay, and toasts it only when an agent
                                // exists.
                                if (weChatResponse == null || weChatResponse.getCode() != 200) {
                                    if (agent != null) {
                                        agent.getJsAccessEntrace().quickCallJs("wxPay", "Error:" + weChatResponse.getMsg());
                                        ToastUtils.showLong("Error:" + weChatResponse.getMsg());
                                    }
                                } else {
                                    String tranNumber = weChatResponse.getTradeNo();
                                    // The detail field is itself a JSON string, so it is parsed a
                                    // second time into the bean holding the payment fields. A null
                                    // result skips payment with no reply.
                                    WeChatResponse.WeChatBean bean = GsonUtils.fromJson(weChatResponse.getDetail(), WeChatResponse.WeChatBean.class);
                                    if (bean != null) {
                                        // The numeric timestamp is converted to a string for the
                                        // payment request bean.
                                        RxWxPay.WXPayBean wxPayBean
                                                = new RxWxPay.WXPayBean(bean.getAppid(), bean.getPartnerid(), bean.getNoncestr(), String.valueOf(bean.getTimestamp()), bean.getPrepayid(), bean.getSign());
                                        RxWxPay.getInstance().withWxPayBean(wxPayBean)
                                                .requestPay()
                                                .subscribe(new Observer<WxPayResult>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {

                                                    }

                                                    @Override
                                                    public void onNext(WxPayResult wxPayResult) {
                                                        // An errCode of 0 is WeChat's success code; any
                                                        // other value only shows the SDK's error text.
                                                        if (wxPayResult.getErrCode() == 0) {
                                                            //支付成功返回值
                                                            if (agent != null) {
                                                                // Reports "Success" and the trade number to the page
                                                                // function wxPay.
                                                                agent.getJsAccessEntrace().quickCallJs("wxPay", "Success", "" + tranNumber);
                                                                if (ADConstant.ad_type_test > -1) {
                                                                    ToastUtils.showLong("Success" + tranNumber);
                                                                } else {
                                                                    ToastUtils.showShort(wxPayResult.getErrInfo());
                                                                }
                                                            }

                                                            // Asks the server to confirm the trade after a
                                                            // successful SDK result, even when no agent exists.
                                                            getQueryTran(agent, tranNumber);
                                                        } else {
                                                            ToastUtils.showShort(wxPayResult.getErrInfo());
                                                        }

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        if (agent != null) {
                                                            // SDK errors report "Error:" plus the message to the
                                                            // page function wxPay and always show a toast.
                                                            agent.getJsAccessEntrace().quickCallJs("wxPay", "Error:" + e.getMessage());
                                                        }
                                                        ToastUtils.showShort(e.getMessage());
                                                    }

                                                    @Override
                                                    public void onComplete() {

                                                    }
                                                });

                                    }
                                }

                            } else {
                                if (agent != null) {
                                    // An empty order response calls a page function named "Error",
                                    // not wxPay.
                                    agent.getJsAccessEntrace().quickCallJs("Error", "Error:response null");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Only failures raised while building or enqueuing the request reach this toast.
            ToastUtils.showShort("当前网络不佳,请重新支付");
            e.printStackTrace();
        }
    }


    /**
     * Queries Contants.QUERYTRAN with the trade number. Only a response with code 200 calls the
     * page function getQueryTran with "wxpaySuccess"; network errors and other codes are silent.
     */
    public static void getQueryTran(final AgentWeb agent, String tranNumber) {

        HashMap<String, String> map = new HashMap<>();
        map.put("transno", tranNumber);
        OkHttpUtils.get().url(Contants.QUERYTRAN).params(map).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            Log.i("snmitest", "payinfo----wx-getQueryTran:" + response);
                            HttpResoneBean httpResoneBean = GsonUtils.fromJson(response, HttpResoneBean.class);

                            if (httpResoneBean.getCode() == 200) {
                                if (agent != null) {
                                    agent.getJsAccessEntrace()
                                            .quickCallJs("getQueryTran", "wxpaySuccess");
                                }
                            }

                        }
                    }
                });
    }


    /**
     * Implemented by the hosting screen and set with setOnShareLineterClick. The bridge only
     * forwards page arguments to it, and most methods are called on the JavaScript bridge thread.
     */
    public interface onShareLineterClick {

        //设置用户信息
        void setJsUserInfo();

        //启动新闻
        void onStartNews();

        //启动游戏
        void onStartGame();

        //下载app
        void onAppDowload(String appcontent);

        //使用app
        void useApp(String appcontent);

        //分享微信
        void shareWX(String shareUrl, String title, String content, int type);

        /**
         * Moments share, chosen when callAndroid receives "shareMoments".
         */
        void shareWXfrindes(String shareUrl, String title, String content, int type);

        //分享QQ
        void shareQQ(String msg, String shareUrl, String title, String content, int type);

        //分享QQZONE
        void shareQQQzone(String msg, String shareUrl, String title, String content, int type);

        //分享
        void shareWB(String shareUrl, String title, String content, int type);

        //启动微信小程序
        void onStartWechaApplet(String applet_id);

        /**
         * Receives the login type and start URL from loginByThirdParty.
         */
        void LoginWechat(String type, String starUrl);

        /**
         * Called from startSeparateModule with no arguments.
         */
        void startSeparateModule();

        //跳转到首页
        void startMainActivty();

        /**
         * Receives the phone number and text from getCaptcha.
         */
        void openSMS(String phone, String content);

        //手机充值
        void payPhoneTopUp(String spid, String money, String phonenum);

        /**
         * Called from payQCoinTopUp with the page's three strings.
         */
        void payQCoinTopUp(String spid, String money, String qcoinnum);

        /**
         * Called from getOnPageScrollFlag with the page's value.
         */
        void getOnPageScrollFlag(String topscale);

        /**
         * Called from getUserSignStatus with the page's status string.
         */
        void getUserSignStatus(String signFlag);

        /**
         * Called from getActivityFlag with the page's flag string.
         */
        void getActivityFlag(String activityFlag);

        /**
         * Receives page log text from setLogContent.
         */
        void setLogContent(String msg);

        //小程序授权登录
        void AppStartsmallProgram(String method, String model_jsonstr, int number);

        //启动APk下载注册
        void ApkDownload(String appid, String Apkname, String Appuri, String Local_Apk);
    }

    /**
     * Set with setOn and stored statically; login and islogin call it when present.
     */
    public interface LoginCallBack {
        /**
         * Called from the page's login call.
         */
        void gologin();

        /**
         * Called from the page's islogin call; any reply to the page is up to the implementation.
         */
        void islogin();
    }

}
