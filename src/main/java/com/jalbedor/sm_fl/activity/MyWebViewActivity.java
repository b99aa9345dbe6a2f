/*
 * Shows a full-screen WebView with JavaScript on and loads ADConstant.BAIDU_URL as read in
 * onCreate, so that value must be set first. The WebViewClient keeps link navigation inside the
 * view.
 */
package com.jalbedor.sm_fl.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.jalbedor.lib.ui.splash.ADConstant;

/**
 * 网页页面，打开 ADConstant.BAIDU_URL
 */
public class MyWebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(ADConstant.BAIDU_URL);
    }
}
