// Stand-in for the X5 web engine's view (com.tencent.smtt.sdk), which can't be had here. It holds
// the page it was told to load and the clients it was given, and renders nothing: with no X5 core
// on this machine it has no extension either.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

public class WebView extends FrameLayout {
    private String url;
    private WebViewClient webViewClient;
    private WebViewCallbackClient callbackClient;

    public WebView(Context context) {
        super(context);
    }

    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            this.url = url;
        }
    }

    public void reload() {
    }

    /** With no X5 core there is no page to run a script or to call a bridge. */
    public void addJavascriptInterface(Object bridge, String name) {
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
    }

    public String getUrl() {
        return url;
    }

    /** Lets the page and the clients go. */
    public void destroy() {
        url = null;
        webViewClient = null;
        callbackClient = null;
    }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewCallbackClient(WebViewCallbackClient client) {
        this.callbackClient = client;
    }

    /** Only an installed X5 core has an extension. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }
}
