package com.jalbedor.sm_fl.utils;

/**
 * 下载进度观察者（进度由DownLoadUtils轮询获取）
 */
public class DownloadObserver {
}
