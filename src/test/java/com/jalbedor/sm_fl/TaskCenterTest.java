/*
 * Tests the task center screen and its page bridge. The checks cover loading the task address, the
 * case where no address is configured, hosting the fragment in any activity, intent extras
 * replayed as page callbacks, an event bus message, answers to page queries, the reading timer,
 * and login through a class named in an extra. They also cover back handling, link interception
 * and the test row. Most tests launch HomaMainActivity, call the bridge, and read the scripts
 * recorded by js().
 */
package com.jalbedor.sm_fl;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.activity.HomaMainActivity;
import com.jalbedor.sm_fl.bean.MessageWrap;
import com.jalbedor.sm_fl.common.AndroidInterface;
import com.jalbedor.sm_fl.common.AndroidJavaScriptInterface;
import com.jalbedor.sm_fl.fragment.HomeMainFragment;
import com.jalbedor.sm_fl.utils.Contants;
import com.jalbedor.sm_fl.utils.LoginInterface;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskCenterTest extends AppTest {

    @Test
    public void opensTaskPageWithBridge() {
        launch();
        assertEquals(TASK_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("android") instanceof AndroidJavaScriptInterface);
    }

    @Test
    public void withoutAddressToastsAndLoadsNothing() {
        // With an empty address, no web view is created and only a toast appears.
        ADConstant.APP_TASK_URL = "";
        launch();
        assertNull(webView);
        assertEquals("任务中心链接未配置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fragmentOpensTaskPageInAnyFragmentActivity() {
        // A plain FragmentActivity host shows that the fragment does not need HomaMainActivity.
        FragmentActivity host = start(FragmentActivity.class, new Intent()).get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeMainFragment()).commitNow();
        // The fragment adds its web view as the first child of webview_main.
        LinearLayout parent = host.findViewById(R.id.webview_main);
        WebView web = (WebView) parent.getChildAt(0);
        assertEquals(TASK_URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof AndroidJavaScriptInterface);
    }

    @Test
    public void extrasReachPageAfterEachPageFinish() {
        Intent intent = new Intent()
                .putExtra("isSignBtn", true)
                .putExtra("addCoin", 5)
                .putExtra("getMoney", "getMoney").putExtra("count", "7")
                .putExtra(Contants.sp_taskCenter, "home")
                .putExtra("isCountDown", true);
        launch(intent);
        assertFalse(js().contains("javascript:SignInCallback()"));
        // After two page finishes, the sign-in, entrance and countdown callbacks have run once
        // each, while the coin and game callbacks run on every finish.
        finishPage();
        finishPage();
        assertEquals(1, js().stream().filter("javascript:SignInCallback()"::equals).count());
        assertEquals(2, js().stream().filter("javascript:OvertimerecordCallback('5')"::equals).count());
        assertEquals(2, js().stream().filter("javascript:StarGameByAppCallback('7')"::equals).count());
        assertEquals(1, js().stream().filter("javascript:entranceCallback('home')"::equals).count());
        assertEquals(1, js().stream().filter("javascript:CountDownCallback()"::equals).count());
    }

    @Test
    public void numericEventReachesPageOnNextResume() {
        ActivityController<HomaMainActivity> controller = launch();
        // The message waits until the next resume before it reaches the page.
        EventBus.getDefault().post(new MessageWrap("42"));
        assertFalse(js().contains("javascript:readOver('42')"));
        controller.pause().resume();
        assertTrue(js().contains("javascript:readOver('42')"));
    }

    @Test
    public void answersWhatThePageAsks() {
        launch();
        SPStaticUtils.put("android_token", "tk");
        SPStaticUtils.put("android_level", "3");
        AndroidJavaScriptInterface bridge = bridge();
        bridge.getToken();
        bridge.getLevel();
        bridge.getVersionName();
        bridge.getPkg();
        bridge.getAppName();
        bridge.sign(1, 10);
        bridge.total();
        // Seven calls yield the six scripts read here from the end of the list, so sign adds no
        // script of its own.
        assertEquals("javascript:getToken('tk')", js().get(js().size() - 6));
        assertEquals("javascript:getLevel('3')", js().get(js().size() - 5));
        assertEquals("javascript:getVersionName('1.0')", js().get(js().size() - 4));
        assertEquals("javascript:getPackageName('com.jalbedor.sm_fl')", js().get(js().size() - 3));
        assertEquals("javascript:getAppName('任务中心')", js().get(js().size() - 2));
        assertEquals("javascript:total('10')", js().get(js().size() - 1));
        bridge.getDevicedId();
        assertTrue(js().get(js().size() - 1).startsWith("javascript:getDeviceid("));
        // An AndroidInterface built on the same agent answers the page in the same way.
        new AndroidInterface(AndroidJavaScriptInterface.agent, activity).getVersionName();
        assertEquals("javascript:getVersionName('1.0')", js().get(js().size() - 1));
        bridge.getAndroidId();
        assertTrue(js().get(js().size() - 1).startsWith("javascript:getAndroidId("));
        bridge.VueTest();
        assertEquals("vue Test ok", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingTimerSendsWholeSeconds() throws InterruptedException {
        launch();
        // 1.1 seconds of reading is sent as whole seconds, '1'.
        bridge().ReadNowStart();
        Thread.sleep(1100);
        bridge().ReadNowEnd();
        assertEquals("javascript:readOver('1')", js().get(js().size() - 1));
        ADConstant.BAIDU_URL = "http://localhost/baidu.html";
        bridge().gotoBaidu();
        assertEquals(ADConstant.BAIDU_URL, shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Named by the clsName extra. Its state is static because the test never holds the instance
     * the app creates from that name.
     */
    public static class FakeLogin implements LoginInterface {
        static int logins;
        static boolean loggedIn;

        @Override
        public void login() {
            logins++;
        }

        @Override
        public boolean islogin() {
            return loggedIn;
        }
    }

    @Test
    public void loginReachesEmbeddingAppClass() {
        launch(new Intent().putExtra("clsName", FakeLogin.class.getName()));
        // Reset after launch because the static count persists across tests.
        FakeLogin.logins = 0;
        bridge().login();
        assertEquals(1, FakeLogin.logins);
        FakeLogin.loggedIn = true;
        bridge().islogin();
        assertEquals("javascript:islogin('true')", js().get(js().size() - 1));
        FakeLogin.loggedIn = false;
        bridge().islogin();
        assertEquals("javascript:islogin('false')", js().get(js().size() - 1));
    }

    @Test
    public void backGoesThroughHistoryThenPageThenClosesAfterError() {
        launch();
        shadowOf(webView).setCanGoBack(true);
        // The back key first goes back through the history. Without history, the back button asks
        // the page to go back, and after a load error, back closes the screen.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals("javascript:goBack()", js().get(js().size() - 1));
        assertFalse(activity.isFinishing());
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", TASK_URL);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nonHttpLinkOpensViewIntent() {
        launch();
        // A non-http scheme is taken over and opened with an ACTION_VIEW intent, while an http
        // link returns false and loads in the web view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("weixin://dl/business", opened.getDataString());
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/next.html"));
    }

    @Test
    public void testRowShowsOnlyWhenTestModeOn() {
        launch();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_test).getVisibility());
        ADConstant.ad_type_test = 1;
        launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_test).getVisibility());
        assertTrue(activity.findViewById(R.id.bt_test8).hasOnClickListeners());
    }
}
