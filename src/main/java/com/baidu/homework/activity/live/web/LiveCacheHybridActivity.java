/*
 * Picks a loading style from the loadStyle query parameter of the start URL. The web view's page
 * events are routed to a provider that switches between loading, main, retry and no-network views.
 * The program style binds the HybridLoadingManager to the root layout and wraps it in a
 * DeerLoadingProvider. The HybridLoadingListener calls onProgress and onTimeout feed the manager
 * and the provider. The manager is released in onDestroy.
 */
package com.baidu.homework.activity.live.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.baidu.homework.activity.live.web.deer.HybridLoadingListener;
import com.baidu.homework.activity.live.web.deer.HybridLoadingManager;
import com.baidu.homework.activity.live.web.deer.loading.DeerLoadingProvider;
import com.baidu.homework.activity.live.web.deer.url.UrlParamHelper;
import com.baidu.homework.activity.live.web.observer.VolumeChangeObserver;
import com.baidu.homework.activity.live.web.provider.BaseWebProvider;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework_livecommon.R;
import com.syronix.common.web.WebView;
import com.syronix.page.activity.BaseCacheHybridActivity;
import com.syronix.page.provider.ProviderFactory;
import com.syronix.widget.CacheHybridWebView;

/**
 * The live web page screen. A page opened with loadStyle=program shows the program loading view,
 * which the page itself drives through its progress and retry actions; any other page shows a
 * plain loading view until it has loaded.
 */
public class LiveCacheHybridActivity extends BaseCacheHybridActivity implements HybridLoadingListener, LiveWebHost {
    private HybridLoadingManager loadingManager;
    private BaseWebProvider provider;
    private ProviderFactory providerFactory;
    private boolean receivedError;
    private VolumeChangeObserver volumeObserver;

    public static Intent createIntent(Context context, String url) {
        return createIntent(context, LiveCacheHybridActivity.class, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(CacheHybridWebView.INPUT_URL);
        loadingManager = HybridLoadingManager.FACTORY.create(this,
                UrlParamHelper.instance.getQueryParam(url == null ? "" : url, "loadStyle", ""));
        if (loadingManager.isProgramStyle()) {
            loadingManager.bindView((FrameLayout) findViewById(R.id.webview_root_layout));
            provider = new DeerLoadingProvider(loadingManager);
        } else {
            provider = new BaseWebProvider();
        }
        // The provider is attached and its view switcher is set up before the web view listener
        // below can call it.
        provider.attach(this);
        provider.initViewSwitcher();
        providerFactory = new ProviderFactory(provider);
        volumeObserver = new VolumeChangeObserver(this);
        webView.setErrorPageStatusListenerAdapter(new HybridWebView.ErrorPageStatusListenerAdapter() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset on every page start, so an error from an earlier load does not decide this
                // one's outcome.
                receivedError = false;
                provider.showLoadingView();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only recorded here; the view changes when the page finishes.
                receivedError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A clean load shows the page. A failed one shows retry when a network is
                // connected, and the no-network view otherwise.
                if (!receivedError) {
                    provider.showMainView();
                } else if (NetworkUtils.isNetworkConnected()) {
                    provider.showLoadingErrorRetry();
                } else {
                    provider.showNoNetworkView();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the manager created in onCreate.
        loadingManager.release();
        super.onDestroy();
    }

    /** The volume keys step the music volume without the system's volume panel over the page. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeObserver.adjustVolume(keyCode);
            // Consumed here, so the default key handling never receives the volume keys.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public ProviderFactory getProviderFactory() {
        return providerFactory;
    }

    @Override
    public void onProgress(int progress) {
        // Passed straight to the loading manager, which was bound to the root layout in the
        // program style.
        loadingManager.setProgress(progress);
    }

    @Override
    public void onTimeout() {
        provider.onTimeout();
    }

    /** The page has drawn what it shows first: the loading view gives way to it. */
    @Override
    public void closeGradeLoading() {
        // The program provider has its own step to reveal the page; any other provider uses
        // showMainView, the same call a clean page finish makes.
        if (provider instanceof DeerLoadingProvider) {
            ((DeerLoadingProvider) provider).showRealMainView();
        } else {
            provider.showMainView();
        }
    }
}
