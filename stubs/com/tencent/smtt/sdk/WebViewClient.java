// Stand-in for the X5 web engine's page client (com.tencent.smtt.sdk): the callbacks the app's
// proxy overrides, with the engine's defaults.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /** Not handled: the engine then ends the app's process, as the system engine does. */
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return false;
    }

    public static abstract class RenderProcessGoneDetail {
        public abstract boolean didCrash();
    }
}
