/*
 * Adapts the system engine's callbacks to the app's WebViewClient: each event is passed on with
 * the wrapping WebView in place of the engine view the system reports, so the app sees one view
 * type whichever engine runs. A null client turns every event into a no-op.
 */
package com.syronix.common.web.proxy;

import android.graphics.Bitmap;

import com.syronix.common.web.WebView;
import com.syronix.common.web.WebViewClient;

/**
 * Hands the system engine's page events to the app's {@link WebViewClient}, with the app's view.
 */
public class SystemWebViewClientProxy extends android.webkit.WebViewClient {
    private final WebView webView;
    private final WebViewClient client;

    public SystemWebViewClientProxy(WebView webView, WebViewClient client) {
        this.webView = webView;
        this.client = client;
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        if (client != null) {
            client.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        if (client != null) {
            client.onPageFinished(webView, url);
        }
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        if (client != null) {
            client.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        // With no client, this returns false, so the system engine loads the URL itself.
        return client != null && client.shouldOverrideUrlLoading(webView, url);
    }
}
