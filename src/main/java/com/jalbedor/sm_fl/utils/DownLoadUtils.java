/*
 * Downloads a file through the system DownloadManager and checks on it later. A Builder collects
 * the url, target directory type, file name, roaming flag and notification text. create binds
 * these to an activity, and createDownload enqueues the request and keeps its id in a static
 * field. getDownloadPercent reads progress for a given id once and posts it to a Handler.
 * checkStatus reads the stored id and either opens the package installer or shows a toast.
 */
package com.jalbedor.sm_fl.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 系统DownloadManager下载apk
 */
public class DownLoadUtils {
    /**
     * Shared by all instances: each createDownload overwrites it, so checkStatus and getDownloadId
     * see only the latest enqueue. It is 0 until the first one.
     */
    private static long downloadId;
    private Activity activity;
    private Builder builder;

    /**
     * Private, so instances come only from Builder.create.
     */
    private DownLoadUtils(Activity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    //开始下载
    public void createDownload() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(builder.fileUrl));
        request.setAllowedOverRoaming(builder.allowedOverRoaming);
        request.setTitle(builder.notificationTitle);
        request.setDescription(builder.notificationShowText);
        // The notification shows while the download runs.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //存到调用方给的公共目录
        request.setDestinationInExternalPublicDir(builder.saveFilePath, builder.fileName);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = manager.enqueue(request);
        Log.d("DownLoad", "downloadId " + downloadId);
    }

    public static long getDownloadId() {
        return downloadId;
    }

    //查询下载进度，延时发给handler
    public static void getDownloadPercent(Context context, Handler handler, long id) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // One query per call; to keep polling, the handler must call this again when the message
        // arrives.
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        long soFar = 0;
        long total = 0;
        // If there is no row for the id, both counts stay 0.
        if (cursor.moveToFirst()) {
            soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        }
        cursor.close();
        // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. An unknown
        // or zero total gives 0, which avoids division by zero.
        int percent = total > 0 ? (int) (soFar * 100 / total) : 0;
        // Posts message what 2 with the percent in arg1, delivered after 500 ms.
        handler.sendMessageDelayed(handler.obtainMessage(2, percent, 0), 500);
    }

    //检查下载状态，下载完成则安装
    public static void checkStatus(Context context) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        // Stays -1 when the id has no row, which leads to the failure toast.
        int status = -1;
        if (cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        }
        cursor.close();
        switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                // context must be an Activity here, because the installer is started for result
                // with request code 101 and reads the file through the granted content URI.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(manager.getUriForDownloadedFile(downloadId), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ((Activity) context).startActivityForResult(intent, 101);
                break;
            case DownloadManager.STATUS_RUNNING:
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_PAUSED:
                ToastUtils.showShort("正在下载中，请稍候");
                break;
            // Failed downloads and unknown ids land here.
            default:
                ToastUtils.showShort("下载失败，请重新下载");
                break;
        }
    }

    public static class Builder {
        private boolean allowedOverRoaming;
        private String saveFilePath;
        private String fileName;
        private String fileUrl;
        private String notificationTitle;
        private String notificationShowText;

        public Builder setAllowedOverRoaming(boolean allowedOverRoaming) {
            this.allowedOverRoaming = allowedOverRoaming;
            return this;
        }

        //公共目录类型，如 Environment.DIRECTORY_DOWNLOADS
        public Builder setSaveFilePath(String saveFilePath) {
            this.saveFilePath = saveFilePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
            return this;
        }

        public Builder setNotificationTitle(String notificationTitle) {
            this.notificationTitle = notificationTitle;
            return this;
        }

        public Builder setNotificationShowText(String notificationShowText) {
            this.notificationShowText = notificationShowText;
            return this;
        }

        /**
         * The instance keeps a reference to this builder, so setters called afterwards still
         * change the next createDownload.
         */
        public DownLoadUtils create(Activity activity) {
            return new DownLoadUtils(activity, this);
        }
    }
}
