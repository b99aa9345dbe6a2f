/*
 * Fetches an image URL with OkHttp on a new thread and decodes it to a Bitmap. It names a file
 * after the current milliseconds in the app's external Pictures directory and hands both to
 * ImageUtils.saveImageToGallery. The result is shown as a toast on the UI thread.
 */
package com.jalbedor.sm_fl.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.jalbedor.lib.utils.ImageUtils;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载网络图片并保存到相册
 */
public class DownloadImageUtil {

    public static void donwloadImg(final Activity activity, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                // execute() blocks, hence the worker thread; try-with-resources closes the
                // response on every path.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx response skips saving, so the failure toast shows.
                    if (response.isSuccessful()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
                        saved = ImageUtils.saveImageToGallery(activity, bitmap, file);
                    }
                } catch (Exception e) {
                    Log.d("DownloadImage", e.toString());
                }
                // A final copy, so the UI runnable can capture the outcome.
                final boolean ok = saved;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(ok ? "图片已保存到相册" : "图片保存失败");
                    }
                });
            }
        }).start();
    }
}
