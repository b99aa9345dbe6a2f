/*
 * Reads identity values through the Context: the secure ANDROID_ID, the package name, the version
 * name and the display label. Only getVersionName guards its lookup; if package info can't be
 * read, it returns an empty string instead of throwing.
 */
package com.jalbedor.baselibrary.utils;

import android.content.Context;
import android.provider.Settings;

public class AppUtils {
    public static String getDevicedId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
