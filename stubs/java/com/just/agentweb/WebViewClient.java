// Stand-in for AgentWeb's WebViewClient (not served): hands main-frame load errors to the bound UI controller.
package com.just.agentweb;

import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    AgentWebUIControllerImplBase controller;

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (controller != null) {
            controller.onMainFrameError(view, errorCode, description, failingUrl);
        }
    }
}
