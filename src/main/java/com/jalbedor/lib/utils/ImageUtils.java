/*
 * Writes bitmaps to files, announces files to the media store and scanner so galleries show them,
 * and draws bitmaps with rounded corners and a margin. saveImageToGallery writes a PNG, inserts it
 * into MediaStore, then broadcasts a scan. sendUpImage and sendUpVideo share upMedia, which picks
 * the scanning route by API level. view2Bitmap snapshots a CardView and passes it to bitmapRadius
 * with the card's own corner radius.
 */
package com.jalbedor.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 保存bitmap到本地
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp, File file) {
        // 首先保存图片
        if (bmp == null) {
            // A null bitmap returns false before any file is created.
            return false;
        }
        boolean saved = false;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // saved becomes true only when the whole write succeeds. The gallery insert below
            // still runs if the write failed.
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri uri = UriUtils.file2Uri(file);
        // 其次把文件插入到系统图库
        try {
            // insertImage reads the file back from its path, so it depends on the write above. It
            // returns null on failure, and the &= makes the result true only if both the write and
            // the insert succeeded.
            saved &= MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getPath(), file.getName(), null) != null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            saved = false;
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return saved;

    }

    /**
     * KitKat is API level 19.
     */
    private static boolean hasKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private static void scanPhotos(String imgPath, Context ctx) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgPath);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        ctx.sendBroadcast(intent);
    }

    public static void sendUpImage(String[] files) {
        upMedia(files, "image/*");
    }

    public static void sendUpVideo(String[] files) {
        upMedia(files, "video/*");
    }


    /**
     * The MIME wildcard in type applies to every path. The scan runs asynchronously and calls the
     * callback once for each scanned file.
     */
    private static void upMedia(String[] files, String type) {
        if (hasKitkat()) {
            MediaScannerConnection.scanFile(
                    Utils.getApp()
                    // 指定扫描的路径，在这就是你图片的所保存的路径
                    , files
                    // 指定扫描的文件类型
                    , new String[]{type}
                    // 执行扫描成功后的回调
                    , (path, uri) -> {
                        if (type.contains("video")) {
                            // 通知图库扫描新媒体文件
                            Utils.getApp().sendBroadcast(new Intent("android.hardware.action.NEW_VIDEO", uri));
                            Utils.getApp().sendBroadcast(new Intent("com.android.camera.NEW_VIDEO", uri));
                        } else {
                            // 通知图库扫描新媒体文件
                            Utils.getApp().sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", uri));
                            Utils.getApp().sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
                        }
                    });
            // These per-file broadcasts are sent in addition to the connection scan started above.
            for (String file : files) {
                scanPhotos(file, Utils.getApp());
            }
        } else {
            // Below KitKat, the files array is ignored and one media-mounted broadcast covers the
            // whole external storage root.
            Utils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * viewPadding is in dp. The snapshot is recycled inside bitmapRadius because isRecycle is
     * passed as true.
     */
    public static Bitmap view2Bitmap(CardView view, int viewPadding) {
        Bitmap image = com.blankj.utilcode.util.ImageUtils.view2Bitmap(view);

        return bitmapRadius(image, viewPadding, view.getRadius(), true);
    }

    /**
     * 图片圆角
     *
     * @param bitmap   需要修改的图片
     * @param viewPadding   四周留白(dp)
     * @param radius   圆角弧度
     * @param isRecycle 是否需要回收原图
     * @return 圆角图片
     */
    public static Bitmap bitmapRadius(Bitmap bitmap, int viewPadding, float radius, boolean isRecycle) {

        // Example: 8 dp at density 2 gives 16 px, so a 100x50 bitmap yields a 132x82 output.
        int paddingLength = SizeUtils.dp2px(viewPadding);
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + paddingLength * 2, bitmap.getHeight() + paddingLength * 2, bitmap.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The rounded rectangle acts as a mask over the inset area. SRC_IN then keeps source
        // pixels only where the mask was drawn, so the corners and the margin are never drawn
        // over.
        canvas.drawRoundRect(new RectF(paddingLength, paddingLength, bitmap.getWidth() + paddingLength, bitmap.getHeight() + paddingLength), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Matrix matrix = new Matrix();
        // Shifting by the padding lines the bitmap up exactly with the mask rectangle.
        matrix.postTranslate(paddingLength, paddingLength);
        canvas.drawBitmap(bitmap, matrix, paint);
        // Recycling happens only after drawing. When isRecycle is true, callers must not use the
        // input bitmap afterwards.
        if (isRecycle) {
            bitmap.recycle();
        }
        return output;
    }
}
