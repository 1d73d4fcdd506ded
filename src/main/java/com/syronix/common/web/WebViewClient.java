/*
 * Engine-neutral page callbacks with empty defaults, so a subclass overrides only the events it
 * needs; by default no load is taken over.
 */
package com.syronix.common.web;

import android.graphics.Bitmap;

/**
 * Page events of a {@link WebView}, the same whichever engine shows the page.
 */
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
}
