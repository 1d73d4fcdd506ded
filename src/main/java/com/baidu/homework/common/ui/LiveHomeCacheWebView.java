/*
 * Adds no behaviour of its own and only forwards its context and cache flag to CacheHybridWebView.
 */
package com.baidu.homework.common.ui;

import android.content.Context;

import com.syronix.widget.CacheHybridWebView;

/**
 * The cache web view of the home page's web tabs.
 */
public class LiveHomeCacheWebView extends CacheHybridWebView {
    public LiveHomeCacheWebView(Context context, boolean cacheSupported) {
        super(context, cacheSupported);
    }
}
