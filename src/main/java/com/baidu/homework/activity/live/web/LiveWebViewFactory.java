/*
 * Creates a CacheHybridWebView for the activity and applies the overview and wide-viewport
 * settings as given. It registers the one action listener before returning the view.
 */
package com.baidu.homework.activity.live.web;

import android.webkit.WebSettings;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.widget.CacheHybridWebView;

/**
 * Makes the live classroom's web views: a caching hybrid view whose page's actions go to the
 * listener given. The cache view shows pages on the system engine, so the X5 engine asked for by
 * useX5Kit is not used.
 */
public final class LiveWebViewFactory {
    public static CacheHybridWebView createWebView(LiveBaseActivity activity, boolean useX5Kit, boolean loadWithOverviewMode,
                                                   boolean useWideViewPort, boolean needInitialScale, HybridWebView.ActionListener listener) {
        CacheHybridWebView webView = new CacheHybridWebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(loadWithOverviewMode);
        settings.setUseWideViewPort(useWideViewPort);
        // Set on the underlying system web view, fixing the first zoom at 100 percent; otherwise
        // the engine picks its own starting scale.
        if (needInitialScale) {
            webView.getSystemWebView().setInitialScale(100);
        }
        webView.addActionListener(listener);
        return webView;
    }
}
