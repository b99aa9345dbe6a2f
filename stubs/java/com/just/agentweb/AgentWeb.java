// Stand-in for AgentWeb (not served): wraps android.webkit.WebView with only the members this app calls.
package com.just.agentweb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import com.jalbedor.sm_fl.R;

public class AgentWeb {
    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private final WebView webView;
    private final AbsAgentWebSettings settings;

    private AgentWeb(WebView webView, AbsAgentWebSettings settings) {
        this.webView = webView;
        this.settings = settings;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    public AgentWeb getJsAccessEntrace() {
        return this;
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public AgentWeb getUrlLoader() {
        return this;
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public AbsAgentWebSettings getAgentWebSettings() {
        return settings;
    }

    public WebView getWebView() {
        return webView;
    }

    public void quickCallJs(String method, String... params) {
        StringBuilder sb = new StringBuilder("javascript:").append(method).append('(');
        for (int i = 0; i < params.length; i++) {
            sb.append(i > 0 ? ",'" : "'").append(params[i]).append('\'');
        }
        String js = sb.append(')').toString();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(js, null));
        }
    }

    public AgentWeb addJavaObject(String name, Object obj) {
        webView.addJavascriptInterface(obj, name);
        return this;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean back() {
        boolean can = webView.canGoBack();
        if (can) {
            webView.goBack();
        }
        return can;
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        webView.destroy();
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private int index = -1;
        private ViewGroup.LayoutParams lp;
        private AbsAgentWebSettings settings;
        private AgentWebUIControllerImplBase controller;
        private WebViewClient client;
        private int errorLayout = R.layout.agentweb_error_page_layout;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.index = index;
            this.lp = lp;
            return this;
        }

        /**
         * Color and height are ignored in this stub, so no progress indicator appears, unlike
         * AgentWeb's default indicator.
         */
        public AgentBuilder useDefaultIndicator(int color, int height) {
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(AbsAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            this.controller = controller;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            this.client = client;
            return this;
        }

        /**
         * The clickViewId is ignored in this stub, so tapping the error page does not reload as it
         * does in AgentWeb.
         */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            return this;
        }

        /**
         * This stub accepts and drops the security type, and does the same with unknown-URL
         * interception, the permission interceptor and the other-page mode below.
         */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public AgentBuilder createAgentWeb() {
            return this;
        }

        public AgentBuilder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            WebView webView = new WebView(activity);
            parent.addView(webView, index, lp);
            AbsAgentWebSettings s = settings != null ? settings : AbsAgentWebSettings.getInstance();
            s.bind(webView);
            WebViewClient c = client != null ? client : new WebViewClient();
            webView.setWebViewClient(c);
            AgentWebUIControllerImplBase ui = controller != null ? controller : new AgentWebUIControllerImplBase();
            ui.bind(parent, webView, errorLayout);
            c.controller = ui;
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
            return new AgentWeb(webView, s);
        }
    }
}
