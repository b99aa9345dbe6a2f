/*
 * Hosts the app's task web page in an AgentWeb view and links it to native features. onViewCreated
 * loads the page from ADConstant.APP_TASK_URL and exposes an AndroidJavaScriptInterface to it
 * under the name "android". Native results reach the page through quickCallJs calls. These calls
 * come from onResume, onHiddenChanged, the WebViewClient, permission results and EventBus messages
 * handled in OnEvent. The field receive holds a numeric event value until the fragment is next
 * resumed or shown, and isCountDown holds an intent flag until the next page finish. Step counting
 * runs only after Contants.startStep is set, and it keeps a baseline and a count in SPStaticUtils
 * under keys suffixed by HelpUtils.getNow().
 */
package com.jalbedor.sm_fl.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebViewClient;
import com.jalbedor.baselibrary.utils.AppUtils;
import com.jalbedor.lib.ad.NewInteractionExpressUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.R;
import com.jalbedor.sm_fl.activity.H5Activity;
import com.jalbedor.sm_fl.bean.MessageWrap;
import com.jalbedor.sm_fl.common.AndroidJavaScriptInterface;
import com.jalbedor.sm_fl.common.Sm;
import com.jalbedor.sm_fl.dialog.GetCoinDialog;
import com.jalbedor.sm_fl.utils.CalendarReminderUtils;
import com.jalbedor.sm_fl.utils.Contants;
import com.jalbedor.sm_fl.utils.HelpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the click listener for the back arrow. Every JS call below is guarded by
 * mAgentWeb != null because the web view is never built when the task URL is empty.
 */
public class HomeMainFragment extends Fragment implements View.OnClickListener {
    private long timeCountStart;
    private long timeCountEnd;
    private AgentWeb mAgentWeb;
    private AndroidJavaScriptInterface mAndroidJavaScriptInterface;

    /**
     * Returns false for every URL and permission set, so no permission request from the page is
     * intercepted here.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {


        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            return false;
        }
    };
    private TextView tv_title;
    private ImageView iv_back;
    private boolean isShowReadPacket = false;
    private String TAG = "HomaMainActivity";
    private GetCoinDialog getDialog;
    private boolean inBaidu;
    private boolean isReading;
    private FrameLayout adLayout;
    private LinearLayout webview_main;
    /**
     * Holds the file-chooser callback handed over by mWebChromeClient.onShowFileChooser.
     */
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * The same instance is given to the AgentWeb builder and used by onPageStarted, which calls
     * onShowMainFrame on it at each page start.
     */
    private AgentWebUIControllerImplBase mController = new AgentWebUIControllerImplBase();


    /**
     * Null when the device has no step counter sensor; registerSensor then does nothing.
     */
    Sensor stepCounter;
    private SensorManager mSensorManager;
    private MySensorEventListener mListener;

    /**
     * Incremented by the listener for each event whose first value is exactly 1.0, whatever the
     * sensor type.
     */
    private int mStepDetector = 0;  //步数
    /**
     * Last raw reading of the step counter, a running total that the listener turns into a count
     * by subtracting the baseline stored under Contants.firstStep.
     */
    private int mStepCounter = 0;  //步数
    private long firstStartTime;
    /**
     * Set from the host activity's intent in onResume and consumed once in onPageFinished, which
     * then schedules CountDownCallback.
     */
    private boolean isCountDown = false;
    TextView tv_step;
    private RelativeLayout rl_banner_root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus registration happens here and is undone in onDestroy. OnEvent can therefore
        // fire at any time in between, including before onViewCreated has built the web view.
        View view = inflater.inflate(R.layout.activity_homa_nain, container, false);
        EventBus.getDefault().register(this);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is sent to the page when the task URL was empty and no web view exists.
        if (mAgentWeb != null) {
            // A value of -1 means no pending event. After readOver is sent the value is reset, so
            // the same value is not reported twice. For example, an EventBus message "30" sets
            // receive to 30, and the next resume calls readOver("30").
            if (receive != -1 && mAgentWeb != null) {
                mAgentWeb.getJsAccessEntrace().quickCallJs("readOver", String.valueOf(receive));
                receive = -1;
            }
            // HelpUtils.isShowed is cleared right after overlookVideo, so this pair runs once each
            // time the flag is set; CoinBtnAction then follows.
            if (HelpUtils.isShowed) {
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("overlookVideo");
                    HelpUtils.isShowed = false;
                    mAgentWeb.getJsAccessEntrace().quickCallJs("CoinBtnAction");
                }
            }
            // Only an extra that is present and true changes isCountDown, so a false or missing
            // extra keeps whatever value was there.
            if (mAgentWeb != null && getActivity().getIntent() != null && getActivity().getIntent().hasExtra("isCountDown") && getActivity().getIntent().getBooleanExtra("isCountDown", false))
                isCountDown = getActivity().getIntent().getBooleanExtra("isCountDown", false);
        }

        Log.d("timeCount lll", receive + "");


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("onHiddenChanged", hidden + "");
        // Runs only when the fragment becomes visible again; hiding it sends nothing to the page.
        if (hidden == false)
            if (mAgentWeb != null) {
                if (receive != -1 && mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("readOver", String.valueOf(receive));
                    receive = -1;
                }
                if (HelpUtils.isShowed) {
                    if (mAgentWeb != null) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("overlookVideo");
                        HelpUtils.isShowed = false;
                        // Unlike onResume, this path shows a native GetCoinDialog instead of
                        // calling CoinBtnAction. The dialog is built from the coin amount and
                        // button name kept in HelpUtils plus the stored is_ad_order value, and its
                        // click handler does nothing.
                        getDialog = new GetCoinDialog(
                                getActivity(),
                                String.valueOf(HelpUtils.coin),
                                SPStaticUtils.getInt("is_ad_order"),
                                HelpUtils.mBtnName,
                                new GetCoinDialog.OnClick() {
                                    @Override
                                    public void onClick() {
                                    }
                                });
                        getDialog.show();
                    }
                }
                // Sends the coin amount from HelpUtils to the page only when it is positive; zero
                // or less skips the call.
                if (HelpUtils.getCoin() > 0) {
                    Log.d("snmitest", "erictest----OvertimerecordCallback");
                    mAgentWeb.getJsAccessEntrace().quickCallJs("OvertimerecordCallback", String.valueOf(HelpUtils.getCoin()));
                }
            }
    }

    private void initView(View view) {

        // Storage permissions are requested at runtime only on API 23 and above, with request code
        // 1; on older versions they are granted at install from the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // 权限还没有授予，申请权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }


        tv_step = view.findViewById(R.id.tv_step);
        iv_back = view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        //获取传感器管理服务
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        //创建传感器事件监听器
        mListener = new MySensorEventListener();
        //获取计步传感器
        stepCounter = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);


        LinearLayout ll_test = view.findViewById(R.id.ll_test);
        // The debug panel is shown only when ADConstant.ad_type_test is above zero. Each button
        // calls a static AndroidJavaScriptInterface method directly, without going through the web
        // page.
        if (ADConstant.ad_type_test > 0) {
            ll_test.setVisibility(View.VISIBLE);
            Button button1 = view.findViewById(R.id.bt_test);
            button1.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onClick(View v) {
                    // Start and end times are given as slash-separated year/month/day/hour/minute
                    // strings.
                    AndroidJavaScriptInterface.addCalendar("2021/12/15/14/20", "2021/12/15/14/22",
                            0, "test3", "des");
                }
            });
            Button button2 = view.findViewById(R.id.bt_test2);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.showMessageAd();
                }
            });

            Button button3 = view.findViewById(R.id.bt_test3);
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.donwloadImage("http://cdn.example/259b8344-4368-49d4-bf4d-437e20bec61d.png");
                }
            });

            Button button4 = view.findViewById(R.id.bt_test4);
            button4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.addShortCut("云养猫");
                }
            });

            Button button5 = view.findViewById(R.id.bt_test5);
            button5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.wxPay("29e9e936-e77e-4fec-9ad1-a9bb65384004",
                            "78d695a3-a4f4-4666-a2e3-6ed15f396b22",
                            "终身会员",
                            "0.01",
                            "");
                }
            });

            Button button6 = view.findViewById(R.id.bt_test6);
            button6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.startNovel();
                }
            });

            Button button7 = view.findViewById(R.id.bt_test7);
            button7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.startShortVideo();
                }
            });

            Button button8 = view.findViewById(R.id.bt_test8);
            button8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.startSteps();
                }
            });

            // Opens the target app through its URI scheme when its package is installed; otherwise
            // it sends the user to the market page for that package.
            Button button9 = view.findViewById(R.id.bt_test_startapp);
            button9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //uri方式
                    if (AndroidJavaScriptInterface.isInstall("com.sankuai.meituan"))
                        AndroidJavaScriptInterface.startApp("imeituan://www.meituan.com/page/web?notitlebar=1&wkwebview=1&url=https%3a%2f%2fawp.meituan.com%2fgame%2fgame-tree-simple-react%2findex.html%3ftfchannel%3dwangmeng&lch=agroup_bmarketing_conline_dyouxikdxf_28");
                    else
                        AndroidJavaScriptInterface.startMarket("com.sankuai.meituan");
                }
            });
        } else
            ll_test.setVisibility(View.GONE);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner container is looked up before the early return, so OnEvent can show or hide
        // message ads even when there is no web page.
        rl_banner_root = view.findViewById(R.id.rl_banner_root);
        // 没有任务页地址时不创建网页
        if (TextUtils.isEmpty(ADConstant.APP_TASK_URL)) {
            return;
        }
        webview_main = view.findViewById(R.id.webview_main);
        // Builds the web view inside webview_main at full size with the shared UI controller and
        // mWebViewClient. It also sets a custom error page, strict security checks and
        // interception of unknown URLs, then loads getUrl().
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(webview_main, -1,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
                .setAgentWebUIController(mController)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page_layout, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()
                .setPermissionInterceptor(mPermissionInterceptor)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // The bridge object is added once the AgentWeb is ready and is registered under the name
        // android, so page scripts reach it as window.android.
        mAndroidJavaScriptInterface = new AndroidJavaScriptInterface(mAgentWeb, getActivity());
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", mAndroidJavaScriptInterface);
    }


    /**
     * Handles loading for the task page. Both error callbacks only log or delegate, and only an
     * HTTP error on the task URL itself changes the UI.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // The request-based overload delegates to the string overload, so both return false
            // and let the WebView load the URL itself.
            return shouldOverrideUrlLoading(webView, request.getUrl() + "");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            Log.d(TAG, "mWebViewClient shouldOverrideUrlLoading:" + url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("mrs", "mUrl:" + url + " onPageStarted  target:" + getUrl());
            // Network images stay blocked from page start until onPageFinished lifts the block.
            mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(true);

            mController.onShowMainFrame();
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Log.d("timeCountfinish", url);


            // Image loading is unblocked and, if automatic image loading was off, switched on, so
            // the images held back during loading are fetched once the page is done.
            mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(false);
            if (mAgentWeb.getAgentWebSettings().getWebSettings().getLoadsImagesAutomatically() == false) {
                mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(false);
                mAgentWeb.getAgentWebSettings().getWebSettings().setLoadsImagesAutomatically(true);
            }
            mAgentWeb.getJsAccessEntrace().quickCallJs("", AppUtils.getDevicedId(getActivity()));

            if (mAgentWeb != null) {
                // The flag is cleared before posting, so a later page load does not fire
                // CountDownCallback again. The call is delayed 500 ms on a Handler bound to the
                // looper of the thread running this callback.
                if (isCountDown) {
                    isCountDown = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAgentWeb.getJsAccessEntrace().quickCallJs("CountDownCallback");
                        }
                    }, 500);
                }
                if (HelpUtils.getCoin() > 0) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("OvertimerecordCallback", String.valueOf(HelpUtils.getCoin()));
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Hides the back arrow only when the failing request is the task URL itself, compared
            // as exact strings; errors on sub-resources leave it shown.
            if (request.getUrl().toString().equals(getUrl()))
                iv_back.setVisibility(View.GONE);

            Log.d("urlll", request.getUrl() + "");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("mrs", "-------------网页记载失败aa--------------");
        }

    };
    /**
     * Pending numeric value from an all-digit EventBus message, or -1 when there is none; it is
     * read and reset in onResume and onHiddenChanged.
     */
    private long receive = -1;

    private WebChromeClient mWebChromeClient = new WebChromeClient() {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.d(TAG, "onProgress:" + newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.d("mrs", "===========onReceivedTitle===========");
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Keeps the callback for the chooser flow and returns true, which tells the WebView
            // the file request has been taken over.
            uploadFiles = filePathCallback;
            openFileChooseProcess();
            return true;
        }

    };


    private void initData() {
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void openFileChooseProcess() {

    }

    /**
     * Runs on the main thread for every MessageWrap posted to the default EventBus. Each message
     * is first shown as a long toast, then matched against command strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(MessageWrap msg) {
        Log.d("snmitest", "OnEvent main" + msg.message);
        ToastUtils.showLong("test" + msg.message);
        if (!TextUtils.isEmpty(msg.message)) {
            // startSteps tells the page that steps have started and registers the sensor;
            // registerSensor repeats the startSteps call when a step counter exists.
            if (msg.message.equals("startSteps")) {
                if (mAgentWeb != null)
                    mAgentWeb.getJsAccessEntrace().quickCallJs("startSteps", "true");
                registerSensor();
            }

            if (msg.message.equals("showInsertAd")) {
                NewInteractionExpressUtils.showExpressAdForTask(getActivity());
            }

            if (msg.message.equals("showMessageAd")) {
                // Shows a banner ad in rl_banner_root using the task message-ad ids from
                // ADConstant; its close callback hides the container again.
                com.jalbedor.lib.utils.HelpUtils.showBannerLayout(getActivity(),
                        rl_banner_root,
                        ADConstant.CSJ_MSG_TASK_CODE_ID,
                        ADConstant.GDT_MSG_TASK_CODE_ID,
                        ADConstant.KS_MSG_TASK_CODE_ID, new com.jalbedor.lib.utils.HelpUtils.OnBannerClick() {
                            @Override
                            public void close() {
                                if (rl_banner_root != null)
                                    rl_banner_root.setVisibility(View.GONE);
                            }

                            @Override
                            public void goToVIP() {

                            }
                        });
            } else if (msg.message.equals("hideMessageAd")) {
                rl_banner_root.setVisibility(View.GONE);
            }

            // getMoney is matched by equality and does nothing. The branches after it match by
            // substring, so a message such as "xupdateGoldx" still triggers updateGold.
            if (msg.message.equals("getMoney")) {

            } else if (msg.message.contains("updateGold")) {
                if (mAgentWeb != null)
                    mAgentWeb.getJsAccessEntrace().quickCallJs("updateGold");
            } else if (msg.message.contains("startH5")) {
                Log.i("snmitest", "startH5= OnEvent" + SPStaticUtils.getString("startH5_url"));
                // Opens H5Activity from the current top activity, passing the URL saved under
                // startH5_url and the Sm class as extras.
                Intent intent = new Intent(ActivityUtils.getTopActivity(), H5Activity.class);
                intent.putExtra("url", SPStaticUtils.getString("startH5_url"));
                intent.putExtra("class", Sm.class);
                ActivityUtils.startActivity(intent);
            }
        }
        // An all-digit message is parsed into receive for the next resume or show. A digit string
        // too long for a long makes Long.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(msg.message) && TextUtils.isDigitsOnly(msg.message))
            receive = Long.valueOf(msg.message);

    }


    /**
     * The same URL is compared against in onReceivedHttpError, so both must stay in step.
     */
    private String getUrl() {
        return ADConstant.APP_TASK_URL;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // Delegates to the host activity's back handling.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery and step sensor updates together when the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        if (mSensorManager != null && mListener != null) {
            mSensorManager.unregisterListener(mListener);
        }
    }

    /**
     * Returns null until onViewCreated has built the web view, and stays null when the task URL is
     * empty.
     */
    public AgentWeb getAgentWeb() {
        if (mAgentWeb != null)
            return mAgentWeb;
        return null;

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code maps to a page callback with "true" or "false". Only the first grant
        // result is checked, and an empty result array counts as denied.
        if (requestCode == AndroidJavaScriptInterface.recognitionCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                registerSensor();

                //同意了，通知h5可以开始计步了
                if (mAgentWeb != null)
                    mAgentWeb.getJsAccessEntrace().quickCallJs("startSteps", "true");
                // Contants.startStep gates the sensor listener, so steps are counted only after
                // this grant.
                Contants.startStep = true;
            } else {
                // 权限已经被拒绝，需要给出相应提示
                // 通知h5，没有权限
                if (mAgentWeb != null)
                    mAgentWeb.getJsAccessEntrace().quickCallJs("startSteps", "false");
                Contants.startStep = false;

                Toast.makeText(getActivity(), "请允许获取健身运动信息，不然不能为你计步哦~", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == AndroidJavaScriptInterface.calendorCode) {
            ToastUtils.showLong("calendorCode");
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("addCalendar", "true");
                }
                // Reads the event start, end, pre time, title and description from
                // AndroidJavaScriptInterface's static fields. These must be filled before the
                // permission was requested.
                CalendarReminderUtils.addCalendarEvent(getActivity(), AndroidJavaScriptInterface.mstartTime, AndroidJavaScriptInterface.mendTime, AndroidJavaScriptInterface.mpreTime, AndroidJavaScriptInterface.mtitle, AndroidJavaScriptInterface.mdes);
            } else {
                ToastUtils.showShort("请打开日历权限");
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("addCalendar", "false");
                }
            }
        } else if (requestCode == AndroidJavaScriptInterface.deleteCalendorCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("deleteCalendar", "true");
                }
                // Deletes the calendar event matching the title held in
                // AndroidJavaScriptInterface.mtitle.
                CalendarReminderUtils.deleteCalendarEvent(getActivity(), AndroidJavaScriptInterface.mtitle);
            } else {
                ToastUtils.showShort("请打开日历权限");
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("deleteCalendar", "false");
                }
            }
        }
    }

    /**
     * Turns raw step counter totals into a count persisted in SPStaticUtils and shown in tv_step.
     */
    class MySensorEventListener implements SensorEventListener {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events are ignored until Contants.startStep is set, even when the listener is
            // already registered.
            if (Contants.startStep) {
                System.out.println("@@@:" + event.sensor.getType() + "--" + Sensor.TYPE_STEP_DETECTOR + "--" + Sensor.TYPE_STEP_COUNTER);
                if (event.values[0] == 1.0) {
                    mStepDetector++;
                }
                if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                    // 记录当天首次读数，之后以差值作为今天的步数
                    mStepCounter = (int) event.values[0];
                    // A stored baseline of 0 means none exists yet, so the current reading becomes
                    // the baseline and the count resets to 0. Otherwise the count is the reading
                    // minus the baseline: with a baseline of 5000 and a reading of 5230, the
                    // stored count becomes 230. A reading at or below the baseline leaves the old
                    // count. A first reading of exactly 0 is stored as 0, so the next event is
                    // again treated as the first.
                    if (SPStaticUtils.getInt(Contants.firstStep + HelpUtils.getNow(), 0) == 0) {
                        SPStaticUtils.put(Contants.currentStep + HelpUtils.getNow(), 0);
                        SPStaticUtils.put(Contants.firstStep + HelpUtils.getNow(), mStepCounter);
                    } else {
                        if (mStepCounter > SPStaticUtils.getInt(Contants.firstStep + HelpUtils.getNow(), 0)) {
                            SPStaticUtils.put(Contants.currentStep + HelpUtils.getNow(), mStepCounter - SPStaticUtils.getInt(Contants.firstStep + HelpUtils.getNow(), 0));

                        }
                    }
                    // The text shows the stored count, not the raw sensor reading.
                    String text = String.format("今天走了%d步", SPStaticUtils.getInt(Contants.currentStep + HelpUtils.getNow(), 0));
                    tv_step.setText(text);
                }
            }


        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * Does nothing when the device lacks a step counter; in that case the page gets no startSteps
     * call from here.
     */
    private void registerSensor() {
        if (stepCounter != null) {
            //为计步传感器注册监听
            mSensorManager.registerListener(mListener, stepCounter,
                    SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(mListener, stepCounter,
                    SensorManager.SENSOR_DELAY_NORMAL);
            if (mAgentWeb != null)
                mAgentWeb.getJsAccessEntrace().quickCallJs("startSteps", "true");

        }
    }


}
