/*
 * Base for JavaScript objects exposed to a web page; it keeps the WebView so subclasses can reach
 * the page.
 */
package com.jalbedor.baselibrary;

import android.webkit.WebView;

/**
 * H5页面js对象的基类，H5Activity以所在的WebView创建它
 */
public class CommonWebJs {
    protected WebView webView;

    public CommonWebJs(WebView webView) {
        this.webView = webView;
    }
}
