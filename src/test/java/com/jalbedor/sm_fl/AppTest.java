/*
 * Shared base for the app's Robolectric tests. Before each test it resets static flags and the
 * recorded script list. It offers helpers to start activities, reach the task web view's bridge
 * and advance the main looper. After each test it tears down every started activity, newest first.
 * The shadows listed in @Config apply to every subclass.
 */
package com.jalbedor.sm_fl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.Utils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.activity.HomaMainActivity;
import com.jalbedor.sm_fl.common.AndroidJavaScriptInterface;
import com.jalbedor.sm_fl.utils.Contants;
import com.jalbedor.sm_fl.utils.HelpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Hosts the task center as the manifest starts it and reads what its web view was given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebView.class, FileImageDecoder.class})
public abstract class AppTest {
    // Installed as ADConstant.APP_TASK_URL before each test, and compared against in tests.
    public static final String TASK_URL = "http://localhost/task.html";
    // start inserts at index 0, so teardown destroys the newest activity before older ones.
    private final List<ActivityController<?>> started = new ArrayList<>();
    protected HomaMainActivity activity;
    protected WebView webView;

    @Before
    public void resetApp() {
        // as utilcode's file provider does when the app starts (Robolectric creates no providers)
        Utils.init(RuntimeEnvironment.getApplication());
        // These statics outlive a single test, so each one is reset here; otherwise the script
        // list would still hold an earlier test's scripts.
        RecordingWebView.scripts.clear();
        ADConstant.APP_TASK_URL = TASK_URL;
        ADConstant.ad_type_test = 0;
        HelpUtils.isShowed = false;
        Contants.startStep = false;
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            // Each started activity is paused, stopped and destroyed, so none stays alive into the
            // next test.
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(0, controller);
        return controller;
    }

    protected ActivityController<HomaMainActivity> launch(Intent intent) {
        ActivityController<HomaMainActivity> controller = start(HomaMainActivity.class, intent);
        activity = controller.get();
        LinearLayout parent = activity.findViewById(R.id.webview_main);
        // webView is null if webview_main has no child yet, and bridge() reads through this field.
        webView = parent.getChildCount() > 0 ? (WebView) parent.getChildAt(0) : null;
        return controller;
    }

    protected ActivityController<HomaMainActivity> launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    protected AndroidJavaScriptInterface bridge() {
        // Returns the object registered under the name android, which page scripts use to call
        // into the app.
        return (AndroidJavaScriptInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    /** Finishes a page load and runs what the app scheduled after it. */
    protected void finishPage() {
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        // Reports the page as started and then finished on TASK_URL, then lets 500 ms of
        // main-looper time pass so callbacks delayed up to that long run.
        client.onPageStarted(webView, TASK_URL, null);
        client.onPageFinished(webView, TASK_URL);
        idle(500);
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static List<String> js() {
        // Returns the live shared list, not a copy, so a test may clear it mid-test.
        return RecordingWebView.scripts;
    }
}
