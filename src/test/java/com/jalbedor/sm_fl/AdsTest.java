/*
 * Robolectric tests of the ad and reward flows that the task page drives through its JavaScript
 * bridge. They run in both the task activity and a HomeMainFragment hosted in a plain
 * FragmentActivity. They cover the give-up and coin dialogs, rewarded-video callbacks, the
 * game-video result, the message banner, and event reports from interstitials and banners. The
 * tests turn ads on by setting static slot ids in ADConstant, and expect an empty id to show
 * nothing; these ids and HelpUtils.coin are blanked after each test.
 */
package com.jalbedor.sm_fl;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.activity.H5Activity;
import com.jalbedor.sm_fl.banner.CSJBANNERUtils;
import com.jalbedor.sm_fl.banner.GDTBannerUtils;
import com.jalbedor.sm_fl.common.AndroidJavaScriptInterface;
import com.jalbedor.sm_fl.common.Sm;
import com.jalbedor.sm_fl.fragment.HomeMainFragment;
import com.jalbedor.sm_fl.utils.HelpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTest {
    /**
     * The two scripts the page receives when a reward is earned, in this order.
     */
    private static final List<String> PAID = asList("javascript:overlookVideo()", "javascript:CoinBtnAction()");
    private FragmentActivity host;
    private HomeMainFragment fragment;

    @After
    public void clearAdIds() throws Exception {
        // Blanks each public String field of ADConstant whose name ends in _ID, so an id set by
        // one test does not enable ads in the next.
        for (Field f : ADConstant.class.getFields()) {
            if (f.getName().endsWith("_ID") && f.getType() == String.class) f.set(null, "");
        }
        HelpUtils.coin = 0;
    }

    /**
     * Hosts HomeMainFragment in a new FragmentActivity, keeping host and fragment in fields, and
     * returns the object its web view registered as android. The web view is the first child of
     * webview_main.
     */
    private AndroidJavaScriptInterface hostFragment() {
        host = start(FragmentActivity.class, new Intent()).get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment = new HomeMainFragment()).commitNow();
        WebView web = (WebView) ((ViewGroup) host.findViewById(R.id.webview_main)).getChildAt(0);
        return (AndroidJavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
    }

    /**
     * The most recently created dialog, which every dialog check below reads.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void giveUpDialogColoursAmountAndEitherButtonCloses() {
        launch();
        // The amount 50 occupies characters 3 to 5 of the message and is coloured #F86040 through
        // a ForegroundColorSpan.
        bridge().ADialog("50");
        Spanned content = (Spanned) ((TextView) dialog().findViewById(R.id.content)).getText();
        assertEquals("您还有50金币待领取，确定要放弃领取吗？", content.toString());
        ForegroundColorSpan span = content.getSpans(0, content.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor("#F86040"), span.getForegroundColor());
        assertEquals(asList(3, 5), asList(content.getSpanStart(span), content.getSpanEnd(span)));
        // The left button closes the dialog; the same dialog opened from the fragment's bridge
        // closes with the right button too.
        dialog().findViewById(R.id.bt_left).performClick();
        assertFalse(dialog().isShowing());
        hostFragment().ADialog("8");
        assertTrue(dialog().isShowing());
        dialog().findViewById(R.id.bt_right).performClick();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void coinDialogHoldsFeedAdAndButtonTellsPage() {
        // With a feed id set, the coin dialog's container holds the rendered ad after one idle
        // step.
        ADConstant.CSJ_MESSAGE_CODE_ID = "feed";
        launch();
        bridge().GetCoinDialog("100", "去提现");
        idle(1);
        assertEquals("恭喜您，已获得100金币，马上就可以提现喽", text(R.id.content));
        assertEquals("广告", ShadowView.innerText(dialog().findViewById(R.id.container)));
        assertEquals("去提现", text(R.id.tv_get));
        // tv_get closes the dialog and calls CoinBtnAction on the page; the close icon only closes
        // it, so the script count stays at 1.
        dialog().findViewById(R.id.tv_get).performClick();
        assertFalse(dialog().isShowing());
        assertEquals(asList("javascript:CoinBtnAction()"), js());
        bridge().GetCoinDialog("1", "x");
        dialog().findViewById(R.id.close_dialog_img).performClick();
        assertFalse(dialog().isShowing());
        assertEquals(1, js().size());
    }

    @Test
    public void rewardReachesPageWhenTaskCenterComesBack() throws InterruptedException {
        // The one-second sleeps keep requests apart: watchAd2CB sent right after watchAd adds no
        // script, while the one sent a second later does.
        var controller = launch();
        Thread.sleep(1000);
        bridge().watchAdById("csj", "", "0");
        idle(1);
        // The reward scripts reach the page only after the activity goes through pause and resume.
        controller.pause().resume();
        assertEquals(PAID, js());
        js().clear();
        // With a vip reward id set, watchAd still pays out the same two scripts after resume.
        ADConstant.CSJ_REWARD_VIP_CODE_ID = "vip";
        Thread.sleep(1000);
        bridge().watchAd(5, "领取");
        bridge().watchAd2CB("tooSoon");
        idle(1);
        controller.pause().resume();
        assertEquals(PAID, js());

        AndroidJavaScriptInterface bridge = hostFragment();
        // In the fragment host, hiding and then showing the fragment plays the part of resume:
        // overlookVideo is sent and the coin dialog shows 8 coins.
        bridge.watchAdLocal(8, "去领");
        host.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        assertTrue(js().contains("javascript:overlookVideo()"));
        assertEquals("恭喜您，已获得8金币，马上就可以提现喽", text(R.id.content));
        Thread.sleep(1000);
        bridge.watchAd2CB("paid");
        idle(1);
        assertTrue(js().contains("javascript:paid()"));
    }

    @Test
    public void gameVideoTellsPageWhetherItPaid() {
        WebView web = start(H5Activity.class, new Intent().putExtra("url", TASK_URL).putExtra("class", Sm.class))
                .get().findViewById(R.id.h5_webview);
        // playVideo answers playVideoCallBack(2) while no game reward id is set, and
        // playVideoCallBack(1) once one is.
        Sm sm = (Sm) shadowOf(web).getJavascriptInterface("android");
        sm.playVideo();
        idle(1);
        assertEquals("javascript:playVideoCallBack(2)", shadowOf(web).getLastLoadedUrl());
        ADConstant.CSJ_REWARD_GAME_CODE_ID = "game";
        sm.playVideo();
        idle(1);
        assertEquals("javascript:playVideoCallBack(1)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void messageBannerShowsClosesAndHidesInBothHosts() {
        launch();
        // Without a message id, showMessageAd renders nothing; once one is set, a single static
        // call fills the banners of both the activity and the fragment host.
        View root = activity.findViewById(R.id.rl_banner_root);
        AndroidJavaScriptInterface.showMessageAd();
        idle(1);
        assertEquals("", ShadowView.innerText(root));
        ADConstant.CSJ_MSG_TASK_CODE_ID = "msg";
        hostFragment();
        View hostRoot = host.findViewById(R.id.rl_banner_root);
        AndroidJavaScriptInterface.showMessageAd();
        idle(1);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("广告 关闭", ShadowView.innerText(root));
        assertEquals(View.VISIBLE, hostRoot.getVisibility());
        ((ViewGroup) root).getChildAt(1).performClick();
        assertEquals(View.GONE, root.getVisibility());
        AndroidJavaScriptInterface.hideMessageAd();
        assertEquals(View.GONE, hostRoot.getVisibility());
    }

    @Test
    public void interstitialAndBannersReportEachAdEvent() {
        launch();
        AndroidJavaScriptInterface.showInsertAd();
        idle(1);
        // showInsertAd with no id opens no dialog at all.
        assertNull(dialog());
        ADConstant.CSJ_INTERACTIONEXPRESS_ID = "insert";
        AndroidJavaScriptInterface.showInsertAd();
        idle(1);
        assertTrue(dialog().isShowing());
        assertEquals("广告", ShadowView.innerText(dialog().findViewById(android.R.id.content)));

        FrameLayout layout = new FrameLayout(activity);
        activity.addContentView(layout, new ViewGroup.LayoutParams(-1, -2));
        // Six reports are expected in call order: three logged during the CSJ steps and three
        // during the GDT steps, the last coming from the refresh after onDestory.
        CSJBANNERUtils.initCSJInteractionExpressAd(activity, layout);
        ADConstant.CSJ_BANNER_BOTTOM_ID = "csj";
        CSJBANNERUtils.initCSJInteractionExpressAd(activity, layout);
        idle(1);
        layout.getChildAt(0).performClick();
        idle(1);
        CSJBANNERUtils.showAD(); // renders the banner that is already in the layout
        idle(1);
        assertEquals(1, layout.getChildCount());
        ADConstant.GDT_BANNER_BOTTOM_ID = "gdt";
        GDTBannerUtils.doRefreshBanner(activity, layout);
        idle(1);
        assertEquals("广告", ShadowView.innerText(layout));
        ((ViewGroup) layout.getChildAt(0)).getChildAt(0).performClick();
        idle(1);
        GDTBannerUtils.onDestory(); // a later screen's banner still reports
        GDTBannerUtils.doRefreshBanner(activity, layout);
        idle(1);
        assertEquals(asList("3 3 1", "3 3 5", "3 3 9", "2 3 5", "2 3 9", "2 3 5"),
                ShadowLog.getLogsForTag("adReport").stream().map(l -> l.msg).collect(Collectors.toList()));
    }
}
