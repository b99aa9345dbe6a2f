/*
 * Tests bridge calls that open other screens (H5 game, novel, short video, web page), calls that
 * leave the app (market, another app, a WeChat mini program), and the Sm interface a game page
 * gets. Most tests launch the task center, call the bridge, and then take the started intent with
 * next(). resolve registers a fake activity so the package manager can resolve an intent. After
 * each test, restore clears the ADConstant ids and sets the showAd flag back to true.
 */
package com.jalbedor.sm_fl;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.lib.ui.sdk.VideoActivity;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.SplashActivityLifecycleCallBack;
import com.jalbedor.sm_fl.activity.H5Activity;
import com.jalbedor.sm_fl.activity.MyWebViewActivity;
import com.jalbedor.sm_fl.activity.NovelActivity;
import com.jalbedor.sm_fl.common.AndroidJavaScriptInterface;
import com.jalbedor.sm_fl.common.Sm;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {
    private static final String GAME = "http://localhost/game.html";

    @After
    public void restore() {
        // A chained assignment that sets all three static ids to the empty string.
        ADConstant.CSJ_MESSAGE_CODE_ID = ADConstant.WE_CHAT_ID = ADConstant.BAIDU_URL = "";
        SplashActivityLifecycleCallBack.showAd = true;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric removes the intent it returns, so successive calls yield the started activities
     * in order.
     */
    private static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Fails with IndexOutOfBoundsException if no script has been recorded.
     */
    private static String last() {
        return js().get(js().size() - 1);
    }

    /**
     * Registers one resolvable activity named after the package, e.g. com.other.Main for
     * com.other.
     */
    private static void resolve(Intent intent, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void startH5OpensGameWithSmAndClosesTaskCenter() {
        launch();
        bridge().startH5(GAME);
        assertTrue(activity.isFinishing());
        WebView web = start(H5Activity.class, next()).get().findViewById(R.id.h5_webview);
        assertEquals(GAME, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof Sm);
        // A second launch is needed because the previous startH5 finished the task center.
        launch();
        bridge().startH5(GAME, 30);
        assertEquals(H5Activity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The 30 stored by the previous call remains after a call with 0.
        bridge().startH5(GAME, 0);
        assertEquals(30, SPStaticUtils.getInt("initGold"));
    }

    @Test
    public void gamePageCallsReachH5ScreenAndTaskCenter() {
        // The page's getDinfo answer is this ANDROID_ID.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        var h5 = start(H5Activity.class, new Intent().putExtra("url", GAME).putExtra("class", Sm.class));
        Sm sm = (Sm) shadowOf((WebView) h5.get().findViewById(R.id.h5_webview)).getJavascriptInterface("android");
        assertEquals(1, sm.appVersionCode());
        assertEquals("1.0", sm.appVersionName());
        assertEquals("com.jalbedor.sm_fl", sm.appPackageName());
        assertEquals("a1b2", sm.getDinfo());
        // A non-empty code id makes the ad stub deliver an ad instead of an error. It posts its
        // result to the main looper, so the looper is idled before the flow container is checked.
        ADConstant.CSJ_MESSAGE_CODE_ID = "flow";
        sm.showFlow();
        idle(1);
        View flow = h5.get().findViewById(R.id.fl_flow);
        assertEquals(View.VISIBLE, flow.getVisibility());
        assertEquals("广告", ShadowView.innerText(flow));
        sm.hideFlow();
        assertEquals(View.GONE, flow.getVisibility());

        // getMoney starts the task center, which is opened with that intent. After its page
        // finishes, the page receives the amount 7.
        sm.getMoney(7);
        launch(next());
        finishPage();
        assertTrue(js().contains("javascript:StarGameByAppCallback('7')"));
        sm.updateGold(9);
        assertEquals("javascript:updateGold()", last());
        h5.pause().resume();
        sm.quit();
        assertTrue(h5.get().isFinishing());
    }

    @Test
    public void opensNovelVideoAndWebScreens() {
        launch();
        AndroidJavaScriptInterface.startNovel();
        assertTrue(activity.isFinishing());
        assertEquals(NovelActivity.class.getName(), next().getComponent().getClassName());
        launch();
        AndroidJavaScriptInterface.startShortVideo();
        assertEquals(VideoActivity.class.getName(), next().getComponent().getClassName());
        ADConstant.BAIDU_URL = "http://localhost/baidu.html";
        // MyWebViewActivity's web view is the first child of its content view.
        bridge().GoToWeb();
        ViewGroup content = start(MyWebViewActivity.class, next()).get().findViewById(android.R.id.content);
        assertEquals(ADConstant.BAIDU_URL, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void leavesForOtherAppsOrMarketAndCloses() {
        launch();
        bridge().startMarket("com.other");
        assertEquals("market://details?id=com.other", next().getDataString());
        bridge().toMarket();
        assertEquals("market://details?id=com.jalbedor.sm_fl", next().getDataString());
        // Neither an empty name nor an uninstalled package counts as installed, and the page is
        // told false.
        assertFalse(AndroidJavaScriptInterface.isInstall(""));
        assertFalse(AndroidJavaScriptInterface.isInstall("com.other"));
        assertEquals("javascript:isInstall('false')", last());

        shadowOf(app()).checkActivities(true);
        resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("other://open")), "com.other");
        bridge().startApp("other://open");
        assertEquals("javascript:startApp('true')", last());
        Intent opened = next();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("other://open", opened.getDataString());
        // Leaving for another app turns off showAd; restore turns it back on.
        assertFalse(SplashActivityLifecycleCallBack.showAd);
        bridge().startApp("nobody://open");
        assertEquals("javascript:startApp('false')", last());

        // When the history can go back, back() calls goBack on the web view.
        shadowOf(webView).setCanGoBack(true);
        bridge().back();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        bridge().finish();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void miniProgramOpensThroughInstalledWeChat() throws Exception {
        ADConstant.WE_CHAT_ID = "wxapp";
        launch();
        String[][] asked = new String[1][];
        // The cursor records the selection arguments of the query the app makes. close does
        // nothing, so the app can close the cursor freely.
        shadowOf(app().getContentResolver()).setCursor(new BaseCursor() {
            public void setQuery(Uri uri, String[] p, String s, String[] args, String o) {
                asked[0] = args;
            }

            public void close() {
            }
        });
        AndroidJavaScriptInterface.gotoMiniProgram("gh_mini");
        // While WeChat is not installed, no query is made.
        assertNull(asked[0]);

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The signature is read from the WeChat SDK's WX_APP_SIGNATURE field by reflection, so the
        // installed package carries that value.
        wx.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(app().getPackageManager()).installPackage(wx);
        resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(wx.packageName), wx.packageName);
        assertTrue(AndroidJavaScriptInterface.isInstall(wx.packageName));
        AndroidJavaScriptInterface.gotoMiniProgram("gh_mini");
        assertEquals(wx.packageName, next().getComponent().getPackageName());
        // Arguments in order: the WeChat app id, the mini program id, then "", "0" and "".
        assertEquals(asList("wxapp", "gh_mini", "", "0", ""), asList(asked[0]));
        assertFalse(SplashActivityLifecycleCallBack.showAd);
    }
}
