/*
 * Robolectric tests of the task page's download-related bridge calls. They cover APK downloads
 * through DownloadManager with progress pushed to the page, the hand-off to the installer and its
 * result, saving a page image to the gallery from a local MockWebServer, and pinned shortcuts.
 * Download progress is driven by editing the shadow request's sizes and status and then advancing
 * the main looper.
 */
package com.jalbedor.sm_fl;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutManager;
import android.graphics.*;
import android.net.Uri;
import android.os.*;

import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.sm_fl.activity.H5Activity;
import com.jalbedor.sm_fl.common.AndroidInterface;
import com.jalbedor.sm_fl.common.AndroidJavaScriptInterface;
import com.jalbedor.sm_fl.utils.DownLoadUtils;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static com.jalbedor.sm_fl.StepsCalendarTest.last;
import static com.jalbedor.sm_fl.StepsCalendarTest.utilToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DownloadsTest extends AppTest {
    private static final String APK = "http://localhost/app.apk";

    /**
     * Launches the task activity, asks the bridge to download the APK, and returns the shadow of
     * the DownloadManager request whose id DownLoadUtils kept.
     */
    private ShadowDownloadManager.ShadowRequest download() {
        launch();
        bridge().download(APK);
        return shadowOf(shadowOf(activity.getSystemService(DownloadManager.class)).getRequest(DownLoadUtils.getDownloadId()));
    }

    @Test
    public void downloadReportsProgressUpToHundred() {
        var request = download();
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        assertEquals(APK, request.getUri().toString());
        assertEquals("下载任务", request.getTitle());
        assertEquals("下载中", request.getDescription());
        assertTrue(request.getDestination().toString().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/app.apk"));
        // Progress is bytesSoFar over totalSize as a whole percent: 50 of 200 gives '25', and 200
        // of 200 gives '100'.
        request.setTotalSize(200);
        request.setBytesSoFar(50);
        idle(500);
        assertEquals("javascript:updateProgressCount('25')", last());
        request.setBytesSoFar(200);
        idle(1000);
        assertEquals("javascript:updateProgressCount('100')", last());
        // Once 100 has been sent, polling stops, so three more seconds add no script.
        int sent = js().size();
        idle(3000);
        assertEquals(sent, js().size());
        // An empty link is refused with a toast before any request is made.
        bridge().download("");
        assertEquals("下载链接未配置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheTaskPageCanDownload() {
        launch();
        // Once the web view has moved off the task URL, neither the bridge nor AndroidInterface
        // enqueues a download.
        webView.loadUrl("http://other.example/offer.html");
        bridge().download(APK);
        new AndroidInterface(AndroidJavaScriptInterface.agent, activity).download(APK);
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void installApkWhenFinishedAndTellsOtherwise() {
        var request = download();
        // installApk reads the request status: running and failed each give a toast, and only
        // success starts the installer for a result with request code 101.
        request.setStatus(DownloadManager.STATUS_RUNNING);
        bridge().installApk();
        assertEquals("正在下载中，请稍候", utilToast());
        request.setStatus(DownloadManager.STATUS_FAILED);
        bridge().installApk();
        assertEquals("下载失败，请重新下载", utilToast());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        bridge().installApk();
        var installer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, installer.requestCode);
        assertEquals("application/vnd.android.package-archive", installer.intent.getType());
        // An OK result alone does not notify the page; installApkOver is sent only once the
        // package the test installs is present.
        shadowOf(activity).receiveResult(installer.intent, Activity.RESULT_OK, null);
        assertFalse(js().contains("javascript:installApkOver()"));
        PackageInfo freenote = new PackageInfo();
        freenote.packageName = "com.snmitool.freenote";
        shadowOf(activity.getPackageManager()).installPackage(freenote);
        shadowOf(activity).receiveResult(installer.intent, Activity.RESULT_OK, null);
        assertEquals("javascript:installApkOver()", last());
    }

    @Test
    public void imageFromPageIsSavedToGallery() throws Exception {
        // The PNG body is queued twice, the clone first so the second response still has the
        // bytes, followed by a 404.
        Buffer png = new Buffer();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(png.clone()));
            server.enqueue(new MockResponse().setBody(png));
            server.enqueue(new MockResponse().setResponseCode(404));
            server.start(InetAddress.getByName("localhost"), 0);
            launch();
            var gallery = new ByteArrayOutputStream();
            shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(EXTERNAL_CONTENT_URI + "/1"), gallery);
            // An empty URL shows no toast at all.
            bridge().donwloadImage("");
            assertNull(ShadowToast.getLatestToast());
            String url = server.url("/cat.png").toString();
            assertEquals("图片已保存到相册", fetch(url));
            // The image lands in the app's external Pictures directory as a .png, and its bytes
            // are also written to gallery row 1.
            var saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
            assertTrue(saved.getName().endsWith(".png"));
            assertEquals(3, BitmapFactory.decodeFile(saved.getPath()).getWidth());
            assertTrue(gallery.size() > 0);
            assertEquals("图片保存失败", fetch(url)); // no gallery row 2 to write to
            assertEquals("图片保存失败", fetch(url)); // 404
        }
    }

    /**
     * Checks for a new toast up to 50 times, 100 ms apart, idling the main looper between tries
     * because the result arrives from another thread.
     */
    private String fetch(String url) throws InterruptedException {
        var before = ShadowToast.getLatestToast();
        bridge().donwloadImage(url);
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == before; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return utilToast();
    }

    @Test
    public void shortcutOpensKeptSplashOrLauncher() {
        launch();
        // The splash class name kept under the key splash decides the shortcut target; once it is
        // removed, the next shortcut opens the launcher activity.
        SPStaticUtils.put("splash", H5Activity.class.getName());
        bridge().addShortCut("云养猫");
        SPStaticUtils.remove("splash");
        bridge().addShortCut("任务");
        assertEquals(new ComponentName(activity, H5Activity.class), pinned("云养猫"));
        assertEquals(activity.getComponentName(), pinned("任务"));
    }

    /**
     * Finds the pinned shortcut by its short label and returns its intent's component; get()
     * throws NoSuchElementException, failing the test, if no shortcut matches.
     */
    private ComponentName pinned(String label) {
        return activity.getSystemService(ShortcutManager.class).getPinnedShortcuts().stream()
                .filter(info -> label.contentEquals(info.getShortLabel())).findFirst().get().getIntent().getComponent();
    }
}
