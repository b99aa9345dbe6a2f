/*
 * Hosts a web game page. The intent supplies a url and a Class, whose WebView constructor builds
 * the JavaScript object named android. String events from EventBus toggle a native express ad
 * under the page: showFlow shows it and hideFlow clears it. The activity registers at the end of
 * onCreate and unregisters in onDestroy.
 */
package com.jalbedor.sm_fl.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.utils.HelpUtils;
import com.jalbedor.sm_fl.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * H5游戏页：打开intent的url，以intent的class（CommonWebJs的子类，如Sm）作为页面的android对象
 */
public class H5Activity extends AppCompatActivity {
    private WebView webView;
    private FrameLayout fl_flow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        webView = findViewById(R.id.h5_webview);
        fl_flow = findViewById(R.id.fl_flow);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        try {
            Class<?> cls = (Class<?>) getIntent().getSerializableExtra("class");
            // The class needs a public constructor that takes a WebView. On any failure the page
            // still loads, just without the android object.
            webView.addJavascriptInterface(cls.getConstructor(WebView.class).newInstance(webView), "android");
        } catch (Exception e) {
            Log.d("H5Activity", "js object " + e);
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
        EventBus.getDefault().register(this);
    }

    /**
     * Sm 发来的 showFlow / hideFlow
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Other strings are ignored. The ad is requested at a 0 by 0 accepted size and fills
        // fl_flow after it renders.
        if ("showFlow".equals(event)) {
            fl_flow.setVisibility(View.VISIBLE);
            HelpUtils.loadExpressAd(this, ADConstant.CSJ_MESSAGE_CODE_ID, fl_flow, 0, 0);
        } else if ("hideFlow".equals(event)) {
            fl_flow.removeAllViews();
            fl_flow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
        webView.destroy();
    }
}
