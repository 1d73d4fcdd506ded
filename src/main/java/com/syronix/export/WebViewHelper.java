/*
 * Applies one fixed set of web settings to a hybrid web view.
 */
package com.syronix.export;

import android.webkit.WebSettings;

import com.baidu.homework.common.ui.widget.HybridWebView;

/**
 * Settings every hybrid web view of the app shares.
 */
public final class WebViewHelper {
    /** mixedContentMode is one of WebSettings' MIXED_CONTENT_* modes. */
    public static void configureWebView(HybridWebView webView, int mixedContentMode) {
        WebSettings settings = webView.getSettings();
        // A view without settings is left untouched.
        if (settings == null) {
            return;
        }
        // JavaScript and DOM storage are both switched on for every hybrid page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(mixedContentMode);
    }
}
