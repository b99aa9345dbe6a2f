/*
 * Hosts a web task page in an AgentWeb WebView and links it to native features: step counting,
 * ads, reflective login, calendar permissions and reading timers. initView builds the WebView,
 * loads the task URL and registers the JS bridge. EventBus messages, permission results and
 * activity results then come back into the page as named JS callbacks. Intent extras and one-shot
 * flags such as isSignBtn, isCountDown and receive are held in fields until a page finish or
 * onResume delivers them. Step counts live in SPStaticUtils under keys that end with
 * HelpUtils.getNow(), so the counter shown in tv_step persists across restarts.
 */
package com.jalbedor.sm_fl.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPStaticUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebViewClient;
import com.jalbedor.baselibrary.activity.BaseActivity;
import com.jalbedor.baselibrary.utils.AppUtils;
import com.jalbedor.baselibrary.utils.ToastUtils;
import com.jalbedor.lib.ad.NewInteractionExpressUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.SplashActivityLifecycleCallBack;
import com.jalbedor.sm_fl.R;
import com.jalbedor.sm_fl.bean.MessageWrap;
import com.jalbedor.sm_fl.common.AndroidJavaScriptInterface;
import com.jalbedor.sm_fl.utils.CalendarReminderUtils;
import com.jalbedor.sm_fl.utils.Contants;
import com.jalbedor.sm_fl.utils.HelpUtils;
import com.jalbedor.sm_fl.utils.LoginInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomaMainActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById call below only finds tv_step if the content view is already in place
        // when super.onCreate returns. The listener is created here but not registered;
        // registerSensor does that later, after permission is granted or a startSteps event
        // arrives.
        super.onCreate(savedInstanceState);
        tv_step = findViewById(R.id.tv_step);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mListener = new MySensorEventListener();
        // getDefaultSensor returns null on devices without a step counter, and registerSensor
        // checks for that before registering.
        stepCounter = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }



    /**
     * Turns cumulative step-counter readings into a daily count that is stored in SPStaticUtils
     * and shown in tv_step.
     */
    class MySensorEventListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings are ignored unless Contants.startStep is set; onRequestPermissionsResult
            // sets it when the activity-recognition request is granted.
            if (Contants.startStep) {

                System.out.println("@@@:" + event.sensor.getType() +
                        "--" + Sensor.TYPE_STEP_DETECTOR +
                        "--" + Sensor.TYPE_STEP_COUNTER);
                if (event.values[0] == 1.0f) {
                    mStepDetector++;
                }

                if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {

                } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                    //步数计算是从注册开始，所以需要减去初始步数
                    mStepCounter = (int) event.values[0];
                    // The first reading under a given key becomes the baseline and the count
                    // starts at 0. A stored baseline of 0 is treated as absent, so a reading of 0
                    // would be taken as the baseline again next time.
                    if (SPStaticUtils.getInt(Contants.firstStep + HelpUtils.getNow(), 0) == 0) {
                        SPStaticUtils.put(Contants.currentStep + HelpUtils.getNow(), 0);
                        SPStaticUtils.put(Contants.firstStep + HelpUtils.getNow(), mStepCounter);
                    } else {
                        // Example: a baseline of 5230 and a reading of 5300 store 70. A reading at
                        // or below the baseline leaves the stored count as it was.
                        if (mStepCounter > SPStaticUtils.getInt(Contants.firstStep + HelpUtils.getNow(), 0)) {
                            SPStaticUtils.put(Contants.currentStep + HelpUtils.getNow(), mStepCounter - SPStaticUtils.getInt(Contants.firstStep + HelpUtils.getNow(), 0));
                        }
                    }

                    // The display always shows the stored value rather than mStepCounter, so it
                    // shows the last saved count even when this reading left it unchanged.
                    String text = String.format("今天走了%d步", SPStaticUtils.getInt(Contants.currentStep + HelpUtils.getNow(), 0));
                    tv_step.setText(text);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }


    private AgentWeb mAgentWeb;
    private ImageView iv_back;
    private boolean isSignBtn;
    private TextView tv_title;
    private AndroidJavaScriptInterface mAndroidJavaScriptInterface;

    private long firstStartTime;
    private long timeCountStart;
    private long timeCountEnd;
    private String clsName;
    /**
     * Returns false for every request, so AgentWeb permission requests are never intercepted here.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            return false;
        }
    };
    /**
     * isError is set only by mController on a main-frame error and is never cleared, so after one
     * failure the back key always leaves through the default handler.
     */
    private boolean isShowReadPacket = false;
    private String TAG = "HomaMainActivity";
    private boolean isError = false;
    private boolean isCountDown = false;
    boolean isFirstPageFinished = false;
    /**
     * 步行检测的计数
     */
    private int mStepDetector = 0;
    /**
     * 计步总步数
     */
    private int mStepCounter = 0;
    /**
     * Sets isError after the default main-frame error handling has run, which switches
     * onBackPressed to the system back behaviour.
     */
    private AgentWebUIControllerImplBase mController = new AgentWebUIControllerImplBase() {
        @Override
        public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
            super.onMainFrameError(view, errorCode, description, failingUrl);
            isError = true;
        }
    };
    protected WebViewClient mWebViewClient = new WebViewClient() {


        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            // Request-based calls are routed to the String overload so that both API levels follow
            // the same scheme check.
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Log.d(TAG, "mWebViewClient shouldOverrideUrlLoading:" + url);
            // Any URL starting with "http", including https, stays in the WebView. Other schemes
            // go to the system as a browsable ACTION_VIEW intent, with component and selector
            // cleared, so that only the data URI picks the target.
            if (!url.startsWith("http")) {

                try {
                    // SplashActivityLifecycleCallBack.showAd is cleared before the external app is
                    // launched.
                    SplashActivityLifecycleCallBack.showAd = false;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {

                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.startsWith("http")) {
                return;
            }
            Log.d("mrs", "mUrl:" + url + " onPageStarted  target:" + getUrl());
            // Network images are blocked while the page loads and unblocked in onPageFinished, so
            // text is laid out first.
            mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(true);
            mController.onShowMainFrame();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("timeCountfinish", url);
            if (!url.startsWith("http")) {
                return;
            }
            mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(false);
            // The image settings are restored only if automatic loading had been turned off.
            if (!mAgentWeb.getAgentWebSettings().getWebSettings().getLoadsImagesAutomatically()) {
                mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(false);
                mAgentWeb.getAgentWebSettings().getWebSettings().setLoadsImagesAutomatically(true);
            }
            mAgentWeb.getJsAccessEntrace().quickCallJs("", AppUtils.getDevicedId(HomaMainActivity.this));

            // The sign-in extra reaches the page once, after it has defined SignInCallback.
            if (isSignBtn) {
                isSignBtn = false;
                mAgentWeb.getJsAccessEntrace().quickCallJs("SignInCallback");
            }

            // Each callback is posted 500 ms after the finish, which gives the page's scripts time
            // to define the JS functions before they are called.
            if (mAgentWeb != null) {
                // isCountDown is set in onResume from the "isCountDown" extra and cleared here, so
                // CountDownCallback fires once per setting.
                if (isCountDown) {
                    isCountDown = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAgentWeb.getJsAccessEntrace().quickCallJs("CountDownCallback");

                        }
                    }, 500);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The addCoin and getMoney callbacks have no one-shot flag, so they fire
                        // again on every page finish while the intent still carries the extras. An
                        // addCoin of 0 or less is not sent.
                        if (getIntent() != null && getIntent().hasExtra("addCoin")) {
                            int addCoin = getIntent().getIntExtra("addCoin", 0);
                            if (addCoin > 0) {
                                mAgentWeb.getJsAccessEntrace().quickCallJs("OvertimerecordCallback", String.valueOf(addCoin));
                            }
                        }
                    }
                }, 500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getIntent() != null && getIntent().hasExtra("getMoney") && getIntent().getStringExtra("getMoney").equals("getMoney")) {
                            mAgentWeb.getJsAccessEntrace().quickCallJs("StarGameByAppCallback", getIntent().getStringExtra("count"));

                        }
                    }
                }, 500);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("snmitest", "isFirstPageFinished=" + isFirstPageFinished);
                        // isFirstPageFinished limits entranceCallback to the first page finish of
                        // this activity instance, even though the extra stays on the intent.
                        if (getIntent() != null && getIntent().hasExtra(Contants.sp_taskCenter) && !isFirstPageFinished) {
                            isFirstPageFinished = true;
                            mAgentWeb.getJsAccessEntrace().quickCallJs("entranceCallback", getIntent().getStringExtra(Contants.sp_taskCenter));

                        }
                    }
                }, 500);
            }
        }


        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // The back button is hidden only when the HTTP error is for the task URL itself.
            // Errors on subresources are only logged.
            if (request.getUrl().toString().equals(getUrl())) {
                iv_back.setVisibility(View.GONE);
            }
            Log.d("urlll", request.getUrl() + "");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("mrs", "-------------网页记载失败aa--------------");
        }

    };


    /**
     * -1 means no pending reading time. OnEvent stores a numeric message here, and onResume passes
     * it to the page's readOver and resets it.
     */
    private long receive = -1;

    @Override
    protected void onResume() {
        super.onResume();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        Log.d("timeCount lll", receive + "");
        // If mAgentWeb is null the value is kept, not dropped, because the reset happens only
        // after the JS call.
        if (receive != -1) {
            if (mAgentWeb != null) {
                mAgentWeb.getJsAccessEntrace().quickCallJs("readOver", String.valueOf(receive));
                receive = -1;
            }
        }
        Log.d("mrs", "==========onResume===========" + HelpUtils.isShowed);
        // HelpUtils.isShowed is a shared static flag. It is cleared only after overlookVideo and
        // CoinBtnAction have been sent, so without a WebView it survives to a later resume.
        if (HelpUtils.isShowed) {
            if (mAgentWeb != null) {
                Log.d("mrs", "==========开始回调overlookVideo===========");
                mAgentWeb.getJsAccessEntrace().quickCallJs("overlookVideo");
                HelpUtils.isShowed = false;
                mAgentWeb.getJsAccessEntrace().quickCallJs("CoinBtnAction");
            }
        }
        // This arms isCountDown for the next onPageFinished, which runs the delayed
        // CountDownCallback and clears the flag.
        if (mAgentWeb != null && getIntent() != null && getIntent().hasExtra("isCountDown") && getIntent().getBooleanExtra("isCountDown", false)) {
            isCountDown = getIntent().getBooleanExtra("isCountDown", false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_homa_nain;
    }

    @Override
    protected void initView() {
        // isSignBtn is read before anything else so that the first onPageFinished can deliver
        // SignInCallback.
        isSignBtn = getIntent().getBooleanExtra("isSignBtn", false);
        EventBus.getDefault().register(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        rl_banner_root=findViewById(R.id.rl_banner_root);
        // With no task URL configured, initView returns before mAgentWeb and webview_main are
        // assigned. Code elsewhere therefore checks mAgentWeb for null.
        // EventBus is registered above this return, so unregistering in onDestroy stays paired.
        if (TextUtils.isEmpty(ADConstant.APP_TASK_URL)) {
            ToastUtils.allShow("任务中心链接未配置");
            return;
        }
        webview_main = findViewById(R.id.webview_main);
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(webview_main, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator(-1, 3)//设置进度条颜色与高度，-1为默认颜色，高度为3。
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())//设置 AgentWebSettings。
                .setAgentWebUIController(mController)//设置自定义的 AgentWebUIController
                .setWebViewClient(mWebViewClient)//自定义的WebViewClient
                .setMainFrameErrorView(R.layout.agentweb_error_page_layout, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()//拦截找不到相关页面的Scheme
                .setPermissionInterceptor(mPermissionInterceptor)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                .createAgentWeb()//创建AgentWeb。
                .ready()//设置 WebSettings。
                .go(getUrl());//WebView载入该url地址的页面并显示。

        // The bridge is registered under the JS name "android". Its LoginCallBack turns page
        // requests into reflective calls on the class named by the "clsName" extra.
        mAndroidJavaScriptInterface = new AndroidJavaScriptInterface(mAgentWeb, this);
        clsName = getIntent().getStringExtra("clsName");
        mAndroidJavaScriptInterface.setOn(new AndroidJavaScriptInterface.LoginCallBack() {
            @Override
            public void gologin() {
                // With no clsName extra, gologin does nothing and islogin sends no reply to the
                // page.
                if (!TextUtils.isEmpty(clsName)) {
                    login(clsName);
                }
            }

            @Override
            public void islogin() {
                if (!TextUtils.isEmpty(clsName)) {
                    boolean isLogin = isLogin(clsName);
                    Log.i("snmitest", "jstest" + isLogin);
                    mAgentWeb.getJsAccessEntrace().quickCallJs("islogin", "" + isLogin);
                }
            }
        });
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", mAndroidJavaScriptInterface);

        LinearLayout ll_test = findViewById(R.id.ll_test);
        // The test button row is shown only when ADConstant.ad_type_test is positive. Each button
        // calls one static AndroidJavaScriptInterface action directly with fixed arguments,
        // bypassing the page.
        if (ADConstant.ad_type_test > 0) {
            ll_test.setVisibility(View.VISIBLE);
            findViewById(R.id.bt_test).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.aliPay("YOUR_PAY_ID_1", "YOUR_PAY_ID_2", "终身会员", "0.01", "");
                }
            });
            findViewById(R.id.bt_test2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.wxPay("YOUR_PAY_ID_1", "YOUR_PAY_ID_2", "终身会员", "0.01", "");
                }
            });
            findViewById(R.id.bt_test3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.donwloadImage("http://images.example/sample.png");
                }
            });
            findViewById(R.id.bt_test4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.addShortCut("云养猫");
                }
            });
            findViewById(R.id.bt_test5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.watchAd(0, "");
                }
            });
            findViewById(R.id.bt_test6).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.startNovel();
                }
            });
            findViewById(R.id.bt_test7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.startShortVideo();
                }
            });
            findViewById(R.id.bt_test8).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidJavaScriptInterface.startSteps();
                }
            });
            findViewById(R.id.bt_test_startapp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the package is installed, it is opened through its deep link; otherwise
                    // its store page is opened.
                    if (AndroidJavaScriptInterface.isInstall("com.sankuai.meituan")) {
                        AndroidJavaScriptInterface.startApp("imeituan://www.meituan.com/page/web?notitlebar=1&wkwebview=1&url=https%3a%2f%2fawp.meituan.com%2fgame%2fgame-tree-simple-react%2findex.html%3ftfchannel%3dwangmeng&lch=agroup_bmarketing_conline_dyouxikdxf_28");
                    } else {
                        AndroidJavaScriptInterface.startMarket("com.sankuai.meituan");
                    }

                }
            });
        } else {
            ll_test.setVisibility(View.GONE);
        }
    }


    private ValueCallback<Uri[]> uploadFiles;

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
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The chooser callback is kept in uploadFiles, and returning true tells the WebView
            // that the app will deliver the result through it.
            uploadFiles = filePathCallback;
            openFileChooseProcess();
            return true;
        }

    };

    private void openFileChooseProcess() {
    }

    @Override
    protected void initListener() {

    }

    /**
     * Loads the class named by clsName without initializing it, creates an instance with its
     * no-arg constructor and calls login(). A missing class, a failed construction or an exception
     * thrown by login is logged and ignored.
     */
    public void login(String clsName) {
        try {
            Class<?> loginClass = loadLoginClass(clsName);
            if (loginClass == null) {
                return;
            }
            Object o = loginClass.newInstance();
            if (o instanceof LoginInterface) {
                ((LoginInterface) o).login();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like login but returns islogin(). Every failure path returns false, so the page cannot
     * tell a logged-out user from a class that failed to load.
     */
    public boolean isLogin(String clsName) {
        try {
            Class<?> loginClass = loadLoginClass(clsName);
            if (loginClass == null) {
                return false;
            }
            Object o = loginClass.newInstance();
            if (o instanceof LoginInterface) {
                return ((LoginInterface) o).islogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static Class<?> loadLoginClass(String clsName) throws ClassNotFoundException {
        // Passing false means static initializers do not run unless the class turns out to
        // implement LoginInterface and is then instantiated.
        Class<?> cls = Class.forName(clsName, false, HomaMainActivity.class.getClassLoader());
        // A class that does not implement LoginInterface yields null rather than an exception, and
        // callers treat null as "do nothing".
        if (!LoginInterface.class.isAssignableFrom(cls)) {
            return null;
        }
        return cls;
    }

    /**
     * EventBus delivers on the main thread, so the view and WebView calls below are made on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(MessageWrap msg) {
        Log.d("snmitest", "OnEvent main" + msg.message);
        if (!TextUtils.isEmpty(msg.message)) {


            // startSteps and showInsertAd are separate ifs, outside the else-if chain that starts
            // at showMessageAd. updateGold and finishMain match by substring, so any message
            // containing those words triggers them.
            if (msg.message.equals("startSteps")) {
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("startSteps", "true");
                }
                // registerSensor also calls startSteps("true") on the page when a step counter
                // exists.
                registerSensor();
            }
            if (msg.message.equals("showInsertAd")) {
                NewInteractionExpressUtils.showExpressAdForTask(this);
            }
            if (msg.message.equals("showMessageAd")) {
                // The banner goes into rl_banner_root, and its close callback hides that
                // container, the same as hideMessageAd does.
                com.jalbedor.lib.utils.HelpUtils.showBannerLayout(this, rl_banner_root,
                        ADConstant.CSJ_MSG_TASK_CODE_ID, ADConstant.GDT_MSG_TASK_CODE_ID, ADConstant.KS_MSG_TASK_CODE_ID,
                        new com.jalbedor.lib.utils.HelpUtils.OnBannerClick() {
                            @Override
                            public void close() {
                                rl_banner_root.setVisibility(View.GONE);
                            }

                            @Override
                            public void goToVIP() {

                            }
                        });
            } else if (msg.message.equals("hideMessageAd")) {
                rl_banner_root.setVisibility(View.GONE);
            } else if (msg.message.equals("getMoney")) {
            } else if (msg.message.contains("updateGold")) {
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("updateGold");
                }
            } else if (msg.message.contains("finishMain")) {//关闭主页面
                finish();
            }
        }
        // Only a number (the reading time) is kept for readOver; named events are not numbers.
        if (!TextUtils.isEmpty(msg.message) && TextUtils.isDigitsOnly(msg.message)) {
            receive = Long.valueOf(msg.message);
        }
    }

    /**
     * Returns the shared static APP_TASK_URL, which initView loads and the error handlers compare
     * against.
     */
    private String getUrl() {
        return ADConstant.APP_TASK_URL;
    }

    @Override
    protected void initData() {
        getTaskList();
        // Storage access is requested only on API 23 and above, where runtime permissions apply,
        // and only when write access is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果没有获取相关权限，
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,}, 1);//1可以是另外的值

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    private FrameLayout adLayout;
    private RelativeLayout rl_banner_root;
    private LinearLayout webview_main;

    /**
     * Removes adLayout from the window's root view, or only logs when there is no layout.
     */
    public void DeleteAd() {
        if (adLayout == null) {
            Log.d("mtta", "layout null");
            return;
        } else {
            Log.d("mtta", "layout delete");
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView().getRootView();
            decorView.removeView(adLayout);
        }
    }

    @Override
    public void onBackPressed() {
        // Without a WebView, the default back handling applies.
        if (mAgentWeb == null || mAgentWeb.getWebCreator() == null || mAgentWeb.getWebCreator().getWebView() == null) {
            super.onBackPressed();
        } else if (!isError) {
            // WebView history is used first. At the root of the history, the page's own goBack
            // handler is called and the activity stays open.
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                mAgentWeb.getWebCreator().getWebView().goBack();
            } else {
                mAgentWeb.getJsAccessEntrace().quickCallJs("goBack");
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // adLayout is removed from the window's root view whenever the activity stops.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView().getRootView();
        if (adLayout != null) {
            decorView.removeView(adLayout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus.unregister here is matched by the register call in initView, which runs before
        // initView's early return.
        EventBus.getDefault().unregister(this);
        if (adLayout != null) {
            adLayout = null;
        }

        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        // The step listener is released here, and only here, so counting continues while the
        // activity is stopped.
        if (mSensorManager != null && mListener != null) {
            mSensorManager.unregisterListener(mListener);
        }

    }


    private void getTaskList() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 checks only whether the package is now present; resultCode is logged but not
        // used. getApplicationInfo throws when the package is missing, so installApkOver is sent
        // only after a successful install.
        if (101 == requestCode) {
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo("com.snmitool.freenote", PackageManager.GET_UNINSTALLED_PACKAGES);
                if (applicationInfo != null) {
                    //安装成功
                    if (mAgentWeb != null) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("installApkOver");
                    }
                }
            } catch (Exception e) {
                Log.d("HomeMainActivity", "onActivityResult" + e.toString());
            }
            Log.d("resultCodeccc", resultCode + " -1");
        }
    }

    @JavascriptInterface
    public void setInBaiduTrue() {
        SPStaticUtils.put("ad_start", true);
        inBaidu = true;
    }

    private boolean inBaidu;

    @JavascriptInterface
    public boolean getInBaidu() {
        return inBaidu;
    }

    /**
     * The counterpart of setInBaiduTrue: it clears both the preference and the field.
     */
    @JavascriptInterface
    public void setInInBaiduFalse() {
        SPStaticUtils.put("ad_start", false);
        inBaidu = false;
    }

    private boolean isReading;

    @JavascriptInterface
    public void ReadNowStart() {
        try {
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
        long timeCount = (timeCountEnd - timeCountStart) / 1000;
        Log.d("timeCount", String.valueOf(timeCount) + " s");
        mAgentWeb.getJsAccessEntrace().quickCallJs("readOver", String.valueOf(timeCount));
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

    private SensorManager mSensorManager;
    Sensor stepCounter;
    private MySensorEventListener mListener;
    TextView tv_step;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only grantResults[0] is checked. An empty array, which is delivered when the request is
        // cancelled, counts as a denial.
        if (requestCode == AndroidJavaScriptInterface.recognitionCode) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                registerSensor();
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("startSteps", "true");
                }
                // Contants.startStep gates onSensorChanged, so a denial also stops any listener
                // that is already registered from updating the count.
                Contants.startStep = true;
            } else {
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("startSteps", "false");
                }
                Contants.startStep = false;
                Toast.makeText(this, "请允许获取健身运动信息，不然不能为你计步哦~", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == AndroidJavaScriptInterface.calendorCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("addCalendar", "true");
                }
                // The event data comes from static fields of AndroidJavaScriptInterface, which
                // must be filled before the permission request. The page hears "true" before the
                // event is written.
                CalendarReminderUtils.addCalendarEvent(this, AndroidJavaScriptInterface.mstartTime,
                        AndroidJavaScriptInterface.mendTime,
                        AndroidJavaScriptInterface.mpreTime,
                        AndroidJavaScriptInterface.mtitle,
                        AndroidJavaScriptInterface.mdes);
            } else {
                com.blankj.utilcode.util.ToastUtils.showShort("请打开日历权限");
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("addCalendar", "false");
                }
            }
        } else if (requestCode == AndroidJavaScriptInterface.deleteCalendorCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("deleteCalendar", "true");
                }
                // Deletion looks up the event by the title held in
                // AndroidJavaScriptInterface.mtitle.
                CalendarReminderUtils.deleteCalendarEvent(this, AndroidJavaScriptInterface.mtitle);
            } else {
                com.blankj.utilcode.util.ToastUtils.showShort("请打开日历权限");
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("deleteCalendar", "false");
                }
            }

        }
    }

    private void registerSensor() {
        // Does nothing on devices without a step counter, so the page receives no startSteps reply
        // from this method in that case.
        if (stepCounter != null) {
            mSensorManager.registerListener(mListener, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(mListener, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
            if (mAgentWeb != null) {
                mAgentWeb.getJsAccessEntrace().quickCallJs("startSteps", "true");
            }
        }
    }



}
