/*
 * Prints what the launched activity shows to standard output instead of asserting anything, so the
 * test fails only if launching or printing throws.
 */
package com.jalbedor.sm_fl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalbedor.lib.ui.splash.ADConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host here. Takes ADConstant.APP_TASK_URL from the
 * task.url property (the embedding app's setting), launches the manifest's launcher activity and
 * prints what the screen holds. Run: mvn -q test -Dtest=AppHost -Dtask.url=http://...
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        // An unset property leaves the task URL empty, and the activity is still launched.
        ADConstant.APP_TASK_URL = System.getProperty("task.url", "");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name the package manager resolved for the launcher intent;
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("launched: " + cls.getName());
        print(activity.getWindow().getDecorView());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A WebView is reported by its last loaded URL and its JavaScript object names, read from
        // the shadow's private javascriptInterfaces map; its children are not walked.
        if (view instanceof WebView) {
            System.out.println("web view loaded: " + shadowOf((WebView) view).getLastLoadedUrl());
            Map<String, Object> objects = ReflectionHelpers.getField(shadowOf((WebView) view), "javascriptInterfaces");
            System.out.println("javascript objects: " + objects.keySet());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
