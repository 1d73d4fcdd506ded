/*
 * Wraps a cached hybrid web view in a frame that lays a loading overlay and a load-failure overlay
 * over it, switching them from the web view's page-status callbacks. Construction inflates the
 * layout, puts the web view into the inflated root at index 0 so the overlays draw above it, then
 * wires a retry click handler and a status adapter. Each page start clears the error flag and
 * shows loading; an error shows the failure view, and page finish hides the web view when an error
 * was flagged during that load. An optional outside PageStatusListener receives each callback
 * before the widget updates its own views.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.common.ui.LiveHomeCacheWebView;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.LiveAccount;
import com.baidu.homework.livecommon.event.EventTracker;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.syronix.airclass.sale.R;
import com.syronix.common.web.WebView;
import com.syronix.export.WebViewHelper;
import com.syronix.widget.CacheHybridWebView;

/**
 * 带加载中和加载失败界面的webview容器，内含缓存webview
 */
public class LiveHomeErrorWebview extends FrameLayout {
    CacheHybridWebView webView;
    HybridWebView.PageStatusListener pageStatusListener;
    boolean pageFinished;
    boolean receivedError;
    View loadingView;
    View loadFailView;
    /**
     * Set once in initWebView from a stored integer preference: any nonzero value makes it true.
     */
    public boolean useWebCache = false;

    public LiveHomeErrorWebview(Context context) {
        super(context);
        initView(context);
    }

    public LiveHomeErrorWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * With a null container it returns before creating webView, so webView stays null.
     */
    private void initWebView(Context context, ViewGroup container) {
        if(container == null) {
            return;
        }
        useWebCache = LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_SELL_USE_WEB_CASE) != 0;
        // The second argument comes from isCacheWebViewSupported, which is false only on devices
        // whose model string contains the one excluded tablet model.
        webView = new LiveHomeCacheWebView(context, isCacheWebViewSupported());
        // Pins text scaling at 100 percent so the page ignores the system font-size setting.
        webView.getSettings().setTextZoom(100);
        WebViewHelper.configureWebView(webView , 1);
        webView.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());
        // addView throws if the view already has a parent, so the web view is detached first when
        // that parent is this container; index 0 keeps it below the overlays.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent == container) {
            container.removeView(webView);
        }
        container.addView(webView, 0);
    }

    private boolean isCacheWebViewSupported() {
        return !Build.MODEL.contains("MI PAD 4") ;
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated layout to the frame; the web view's container
        // is looked up inside it.
        ViewGroup root = (ViewGroup) inflate(context, R.layout.widget_live_home_error_hybrid_webview, this).findViewById(R.id.web_error_root);
        initWebView(context, root);
        loadingView = findViewById(R.id.widget_error_tip_loading);

        View loadingImage = findViewById(R.id.progress_bar_loading);
        View loadingTitle = findViewById(R.id.loading_view);
        loadFailView = findViewById(R.id.widget_error_tip_load_fail);

        Button refreshBtn = (Button) findViewById(R.id.btn_refresh);
        // Shared retry handler: it logs the tap event, then reloads only when a network is
        // connected and otherwise shows a no-network toast.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("YK_N383_2_2", "");
                if (NetworkUtils.isNetworkConnected()) {
                    webView.reload();
                } else {
                    ToastUtil2.showToast(R.string.common_no_network);
                }
            }
        };

        // Logged-in users see the loading title and retry through the refresh button; logged-out
        // users see the loading image, lose the button, and can tap anywhere on the failure view
        // to retry.
        if (LiveAccount.isLogin()) {
            loadingImage.setVisibility(View.GONE);
            loadingTitle.setVisibility(View.VISIBLE);
            refreshBtn.setOnClickListener(onClickListener);
        } else {
            loadingImage.setVisibility(View.VISIBLE);
            loadingTitle.setVisibility(View.GONE);
            refreshBtn.setVisibility(View.GONE);
            loadFailView.setOnClickListener(onClickListener);
        }

        // 加载状态监听
        webView.setErrorPageStatusListenerAdapter(new HybridWebView.ErrorPageStatusListenerAdapter() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (pageStatusListener != null) {
                    pageStatusListener.onReceivedError(view, errorCode, description, failingUrl);
                }
                // The flag is set after the outside listener runs, so that listener cannot read it
                // for this error yet.
                receivedError = true;
                hideLoading();
                loadFailView.setVisibility(View.VISIBLE);
                EventTracker.trackEvent("YK_N383_2_1", "");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap imageBitmap) {
                super.onPageStarted(view, url, imageBitmap);
                // Clearing both flags at start keeps an error from an earlier load from hiding
                // this page when it finishes.
                pageFinished = false;
                receivedError = false;
                if (pageStatusListener != null) {
                    pageStatusListener.onPageStarted(view, url, imageBitmap);
                }
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinished = true;
                if (pageStatusListener != null) {
                    pageStatusListener.onPageFinished(view, url);
                }
                hideLoading();
                // An error seen between start and finish hides the web view and keeps the failure
                // view, tracking the failure event again, so a failed load can log it twice.
                if (receivedError) {
                    loadFailView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    EventTracker.trackEvent("YK_N383_2_1", "");
                } else {
                    loadFailView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setLoadingBackground(int color) {
        loadingView.setBackgroundColor(color);
    }

    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setPageStatusListener(HybridWebView.PageStatusListener listener) {
        this.pageStatusListener = listener;
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }

    /**
     * Only the loading overlay changes; the failure view and web view keep their visibility.
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }
}
