// Stand-in for XUI's XToast (not served): a plain short Toast for the caller to show.
package com.xuexiang.xui.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class XToast {
    public static Toast info(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
