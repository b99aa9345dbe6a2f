// Stand-in for AgentWeb's AbsAgentWebSettings (not served): turns on JavaScript and DOM storage, exposes the WebSettings.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class AbsAgentWebSettings {
    private WebView webView;

    public static AbsAgentWebSettings getInstance() {
        return new AbsAgentWebSettings();
    }

    void bind(WebView webView) {
        this.webView = webView;
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }
}
