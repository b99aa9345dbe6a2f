/*
 * Shows a short toast on the application context from utilcode's Utils, so callers need no
 * Activity.
 */
package com.jalbedor.baselibrary.utils;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtils {
    public static void allShow(String msg) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
