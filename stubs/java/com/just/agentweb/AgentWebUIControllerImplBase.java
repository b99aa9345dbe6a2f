// Stand-in for AgentWeb's AgentWebUIControllerImplBase (not served): swaps the web view for an error layout and back.
package com.just.agentweb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWebUIControllerImplBase {
    private ViewGroup parent;
    private WebView webView;
    private int errorLayout;
    private View errorView;

    void bind(ViewGroup parent, WebView webView, int errorLayout) {
        this.parent = parent;
        this.webView = webView;
        this.errorLayout = errorLayout;
    }

    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
        if (parent == null || errorView != null) {
            return;
        }
        errorView = LayoutInflater.from(parent.getContext()).inflate(errorLayout, parent, false);
        parent.addView(errorView, parent.indexOfChild(webView));
        webView.setVisibility(View.GONE);
    }

    public void onShowMainFrame() {
        if (errorView == null) {
            return;
        }
        parent.removeView(errorView);
        errorView = null;
        webView.setVisibility(View.VISIBLE);
    }
}
