/*
 * Sets up DOM storage, the cache mode and multiple-window support when built. When a page asks for
 * a new window, it starts an activity instead. The engine's onCreateWindow gets a throwaway web
 * view whose only job is to catch the first URL it is asked to load. That URL is sent, under the
 * url extra, to the activity named through setOpenWindowClassName. Load errors from the base class
 * are wrapped into request and error objects for one optional listener.
 */
package com.syronix.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebResourceError;
import com.syronix.common.web.WebView;

/**
 * A hybrid web view that keeps pages in the engine's cache, where the device supports it, and
 * opens the windows a page asks for in a screen of its own.
 */
public class CacheHybridWebView extends HybridWebView {
    /**
     * The extra key for a page URL; BaseCacheHybridActivity reads it to load its page.
     */
    public static final String INPUT_URL = "url";
    private String openWindowClassName;
    private ReceivedErrorListener receivedErrorListener;

    /** Hears of a page that failed to load, with the request and the error. */
    public interface ReceivedErrorListener {
        void onReceivedError(WebView view, com.syronix.common.web.WebResourceRequest request, WebResourceError error);
    }

    public CacheHybridWebView(Context context) {
        // A view built in code caches by default, as an inflated one does.
        this(context, true);
    }

    public CacheHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCache(true);
    }

    public CacheHybridWebView(Context context, boolean cacheSupported) {
        super(context);
        initCache(cacheSupported);
    }

    private void initCache(boolean cacheSupported) {
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        // LOAD_DEFAULT uses cached pages under the normal HTTP rules; LOAD_NO_CACHE always fetches
        // from the network.
        settings.setCacheMode(cacheSupported ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        // Without multiple-window support the engine never calls onCreateWindow below.
        settings.setSupportMultipleWindows(true);
        getSystemWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                if (openWindowClassName == null) {
                    // Returning false tells the engine no window was made, so with no screen set
                    // the page's request goes nowhere.
                    return false;
                }
                // the new window only reports the page it is to open
                android.webkit.WebView window = new android.webkit.WebView(view.getContext());
                window.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(android.webkit.WebView w, WebResourceRequest request) {
                        // Returning true stops the throwaway view from loading the page itself,
                        // after the URL has been handed on to a new screen.
                        openWindow(request.getUrl().toString());
                        return true;
                    }
                });
                ((android.webkit.WebView.WebViewTransport) resultMsg.obj).setWebView(window);
                resultMsg.sendToTarget();
                return true;
            }
        });
    }

    public void setiReceivedErrorListener(ReceivedErrorListener listener) {
        this.receivedErrorListener = listener;
    }

    @Override
    protected void onPageReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // With no listener set, the error is dropped here; otherwise the failing URL, code and
        // description are wrapped into the listener's types.
        if (receivedErrorListener != null) {
            receivedErrorListener.onReceivedError(view, new com.syronix.common.web.WebResourceRequest(failingUrl, true), new WebResourceError(errorCode, description));
        }
    }

    /** Whether the page may read the app's files, as its own file:// page does. */
    public void setAllowFileSchema(boolean allow) {
        getSettings().setAllowFileAccess(allow);
    }

    /** The activity that opens the windows a page asks for, with the page's URL. */
    public void setOpenWindowClassName(String className) {
        this.openWindowClassName = className;
    }

    void openWindow(String url) {
        // FLAG_ACTIVITY_NEW_TASK lets the start work even when the view's context is not an
        // activity.
        getContext().startActivity(new Intent().setClassName(getContext(), openWindowClassName)
                .putExtra(INPUT_URL, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
