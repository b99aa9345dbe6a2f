/*
 * Robolectric tests for shared library parts, hosted through the app test base. They cover the tip
 * screen's amount grid, validation and payment results, the yes/no dialog that only its buttons
 * close, and image padding, view capture, gallery saving and media scanning. They also cover the
 * crash handler that routes crashes by package and Gson parsing of the ad configuration response.
 * Payment success is a static switch on RxWxPay that is reset after each test.
 */
package com.jalbedor.lib;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.jalbedor.lib.bean.NewHttpResultBean;
import com.jalbedor.lib.dialog.YNDialog;
import com.jalbedor.lib.ui.beg.BegFragment;
import com.jalbedor.lib.utils.BaseCarchUtils;
import com.jalbedor.lib.utils.ImageUtils;
import com.jalbedor.sm_fl.AppTest;
import com.weilu.pay.api.RxWxPay;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaScannerConnection.*;

public class LibPartsTest extends AppTest {
    /**
     * Records which dialog callbacks ran and in what order; each test instance gets a fresh list.
     */
    private final List<String> calls = new ArrayList<>();

    @After
    public void unpay() {
        // setPaid is static, so it is cleared after every test to keep a paid state from leaking
        // into the next one.
        RxWxPay.setPaid(false);
    }

    /**
     * Asks the adapter for cell i with no recycled view, so every call builds the cell from the
     * adapter's current selection.
     */
    private static TextView item(GridView grid, int i) {
        return grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_content);
    }

    /**
     * Taps the tip button and returns the newest toast, which is where each validation or payment
     * outcome appears.
     */
    private static String tip(View v) {
        v.findViewById(R.id.beg_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void tipScreenValidatesAndPays() {
        FragmentActivity host = start(FragmentActivity.class, new Intent()).get();
        BegFragment f = new BegFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View v = f.getView();
        assertTrue(((TextView) v.findViewById(R.id.beg_msg)).getText().toString().contains("《任务中心》"));
        GridView grid = v.findViewById(R.id.beg_list);
        assertEquals("1元", item(grid, 0).getText().toString());
        assertEquals(Color.WHITE, item(grid, 0).getCurrentTextColor());
        // The first amount starts selected, shown as white text on the orange rounded background.
        assertEquals(R.drawable.sm_lib_orange_bg_r5, shadowOf(item(grid, 0).getBackground()).getCreatedFromResId());
        // Clicking the second cell moves the selection, so the first cell's text turns black.
        item(grid, 1).performClick();
        assertEquals(Color.WHITE, item(grid, 1).getCurrentTextColor());
        assertEquals(Color.BLACK, item(grid, 0).getCurrentTextColor());

        // With no payment method chosen, tipping stops at this prompt before any payment is tried.
        assertEquals("请选择打赏方式", tip(v));
        v.findViewById(R.id.beg_wx).performClick();
        // With WeChat chosen and RxWxPay unpaid, the tip ends as cancelled; after setPaid(true)
        // the same tap reports success.
        assertEquals("打赏未完成：用户取消", tip(v));
        RxWxPay.setPaid(true);
        assertEquals("打赏成功，感谢您的支持！", tip(v));

        TextView input = v.findViewById(R.id.input_money);
        // Typing in the custom amount field clears the grid selection; zero and empty text are
        // both rejected as invalid amounts.
        input.setText("0");
        assertEquals(Color.BLACK, item(grid, 1).getCurrentTextColor());
        assertEquals("请输入有效的打赏金额", tip(v));
        input.setText("");
        assertEquals("请输入有效的打赏金额", tip(v));

        input.setText("20");
        // Alipay and WeChat are exclusive, so checking Alipay unchecks WeChat; with amount 20 the
        // Alipay attempt reports a cancelled payment.
        v.findViewById(R.id.beg_alipay).performClick();
        assertFalse(((CompoundButton) v.findViewById(R.id.beg_wx)).isChecked());
        assertEquals("打赏未完成：支付已取消", tip(v));
    }

    @Test
    public void confirmDialogClosesOnlyByButtons() {
        FragmentActivity host = start(FragmentActivity.class, new Intent()).get();
        // Each callback appends Y or N, so the final list shows which button fired which callback,
        // in order.
        YNDialog.OnClick cb = new YNDialog.OnClick() {
            public void onY() { calls.add("Y"); }
            public void onN() { calls.add("N"); }
        };
        YNDialog d = new YNDialog(host, "删除吗", cb);
        d.show();
        assertEquals("删除吗", ((TextView) d.findViewById(R.id.dialog_msg)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.dialog_title).getVisibility());
        // An outside touch and the back key both leave the dialog open; only bt_left or bt_right
        // dismisses it.
        d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(d.isShowing());
        d.onBackPressed();
        assertTrue(d.isShowing());
        // bt_left fires onN, which is why "N" comes first in the final list.
        d.findViewById(R.id.bt_left).performClick();
        assertFalse(d.isShowing());

        // Without a message, the title becomes visible only through setTitle; the first dialog
        // shows the title stays GONE otherwise.
        d = new YNDialog(host, cb);
        d.setTitle("标题");
        d.show();
        TextView title = d.findViewById(R.id.dialog_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("标题", title.getText().toString());
        d.findViewById(R.id.bt_right).performClick();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("N", "Y"), calls);
    }

    @Test
    public void imagesArePaddedSavedAndScanned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap src = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        // With these arguments the source is recycled, and the result is 16 pixels larger on every
        // side: 100+32=132 wide by 50+32=82 tall.
        Bitmap out = ImageUtils.bitmapRadius(src, 16, 10f, true);
        assertTrue(src.isRecycled());
        assertEquals(132, out.getWidth());
        assertEquals(82, out.getHeight());

        CardView card = new CardView(app);
        card.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 60, 40);
        // view2Bitmap adds 5 pixels on each side of the laid-out 60x40 card, giving 70x50.
        Bitmap shot = ImageUtils.view2Bitmap(card, 5);
        assertEquals(70, shot.getWidth());
        assertEquals(50, shot.getHeight());

        File file = new File(app.getCacheDir(), "a.png");
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Gives the first gallery row URI a stream, so the insert made by saveImageToGallery has
        // somewhere to write.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        assertTrue(ImageUtils.saveImageToGallery(app, out, file));
        // Bytes 1 to 3 of a PNG file spell PNG, so this shows the cache file was written as PNG.
        assertEquals("PNG", new String(Files.readAllBytes(file.toPath()), 1, 3));
        assertTrue(gallery.size() > 0);

        ImageUtils.sendUpImage(new String[]{"/p/a.png"});
        ImageUtils.sendUpVideo(new String[]{"/p/b.mp4"});
        assertEquals(new HashSet<>(Arrays.asList("/p/a.png", "/p/b.mp4")), getSavedPaths());
        assertEquals(new HashSet<>(Arrays.asList("image/*", "video/*")), getSavedMimeTypes());
        // The first scan broadcast carries the saved file's FileProvider content URI; the next two
        // carry file URIs for the two paths sent up.
        List<String> scans = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()))
                .map(i -> String.valueOf(i.getData())).collect(toList());
        assertTrue(scans.get(0), scans.get(0).startsWith("content://com.jalbedor.sm_fl.utilcode.fileprovider/"));
        assertEquals(Arrays.asList("file:///p/a.png", "file:///p/b.mp4"), scans.subList(1, 3));
    }

    @Test
    public void crashesInListedPackagesGoToBuglyOthersToPreviousHandler() {
        // The default handler is swapped for a recorder and restored in finally, so a handler
        // installed here never outlives this test.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> previous = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
        try {
            // Construction installs BaseCarchUtils as the default handler, which is why it is read
            // back right after.
            new BaseCarchUtils(new ArrayList<>(Arrays.asList("com.ad.sdk")));
            Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
            // The top frame of each trace is a Thread frame, so the class is matched below the
            // top; com.bun.miitmdid is caught too, though it is not in the passed list.
            for (String cls : new String[]{"com.ad.sdk.Loader", "com.bun.miitmdid.core.X", "com.other.Y"}) {
                Throwable e = new RuntimeException(cls);
                e.setStackTrace(new StackTraceElement[]{new StackTraceElement("java.lang.Thread", "run", null, 1),
                        new StackTraceElement(cls, "go", null, 1)});
                h.uncaughtException(Thread.currentThread(), e);
            }
            // Only com.other.Y falls through to the previous handler; the other two go to Bugly.
            assertEquals(1, previous.size());
            assertEquals("com.other.Y", previous.get(0).getMessage());
            // Bugly, not initialised here, logs this once per crash it is handed.
            assertEquals(2, ShadowLog.getLogsForTag("CrashReport").stream()
                    .filter(l -> l.msg.startsWith("CrashReport has not been initialed")).count());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void adConfigJsonFillsBean() throws Exception {
        // The JSON keys keep the exact spelling and case the bean reads, such as Msg, isOreder and
        // AdIndex, and the wait value 1.5 lands in a float.
        NewHttpResultBean b = new Gson().fromJson("{\"code\":200,\"Msg\":\"ok\",\"data\":{\"CSJ_CODEID\":\"c1\",\"isopenad\":true,"
                + "\"isOreder\":[{\"adtype\":\"splash\",\"data\":[{\"wait\":1.5,\"AdIndex\":2,\"sdktype\":3}]}]}}", NewHttpResultBean.class);
        assertEquals(200, b.getCode());
        assertEquals("ok", b.getMsg());
        assertEquals("c1", b.getData().getCSJ_CODEID());
        assertTrue(b.getData().getIsopenad());
        NewHttpResultBean.Isoreder o = b.getData().getIsOreder().get(0);
        assertEquals("splash", o.getAdtype());
        NewHttpResultBean.IsOrderData d = o.getData().get(0);
        assertEquals(1.5f, d.getWait(), 0f);
        assertEquals(2, d.getAdIndex());
        assertEquals(3, d.getSdktype());
        // writeObject throws unless the bean and every nested object it holds are Serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(b); // e.g. as an intent extra
    }
}
