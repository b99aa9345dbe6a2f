/*
 * Asks the launcher to pin a home-screen shortcut labelled with the given name. The shortcut opens
 * either a named activity class of this app or, when no class is given, the app's launch activity.
 * It does nothing below Android 8.0 or when the launcher cannot pin shortcuts, and it reports no
 * outcome to the caller.
 */
package com.jalbedor.sm_fl.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import com.jalbedor.sm_fl.R;

/**
 * 添加桌面快捷方式（8.0以上）
 */
public class MyShortcutManager {

    public static void addShortCut(Activity activity, String name, String splashClass) {
        // Pinned shortcuts through ShortcutManager need API 26, so older devices get no shortcut
        // and no error.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        if (!manager.isRequestPinShortcutSupported()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(activity.getPackageName());
        if (TextUtils.isEmpty(splashClass)) {
            //没有配置启动页则打开应用入口
            intent.setComponent(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent());
        } else {
            // The given class name is paired with this app's package, so it must name an activity
            // of this app.
            intent.setClassName(activity.getPackageName(), splashClass);
        }
        // The id is derived from the name, so two calls with the same name, such as "任务", both use
        // the id "shortcut_任务".
        ShortcutInfo info = new ShortcutInfo.Builder(activity, "shortcut_" + name)
                .setShortLabel(name)
                .setLongLabel(name)
                .setIcon(Icon.createWithResource(activity, R.drawable.ic_launcher))
                .setIntent(intent)
                .build();
        // No callback intent is passed, so whether the user accepts the pin request is never
        // observed.
        manager.requestPinShortcut(info, null);
    }
}
