/*
 * Wraps exactly one engine view, chosen once in the constructor, and forwards each call to
 * whichever of the two engine fields is non-null; every method tests systemWebView first and
 * otherwise uses x5WebView. Page events go from the engine through a proxy client, which puts this
 * wrapper in place of the engine view before the app's WebViewClient sees them. On the system
 * engine, touch and over-scroll go through SystemView to a WebViewCallbackClient, which can hand a
 * touch back to the engine through engineTouchEvent. The constructor adds the engine view as the
 * frame's first child, and setBackgroundColor relies on that.
 */
package com.syronix.common.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.syronix.common.web.proxy.SystemWebViewClientProxy;
import com.syronix.common.web.proxy.X5WebViewClientProxy;
import com.tencent.smtt.sdk.WebViewCallbackClient;

/**
 * The app's web view: one engine view inside a frame, the system's or the X5 engine's. Page
 * events reach the {@link WebViewClient} it is given, whichever engine shows the page.
 */
public class WebView extends FrameLayout {
    /**
     * The constructor sets exactly one of the two engine fields and leaves the other null, and the
     * non-null one decides every branch below.
     */
    private android.webkit.WebView systemWebView;
    private com.tencent.smtt.sdk.WebView x5WebView;
    private WebViewClient webViewClient;

    @SuppressLint("SetJavaScriptEnabled")
    public WebView(Context context, AttributeSet attrs, int defStyle, boolean useX5) {
        super(context, attrs, defStyle);
        // JavaScript is switched on here only for the system engine; the X5 view's settings are
        // not touched here.
        if (useX5) {
            x5WebView = new com.tencent.smtt.sdk.WebView(context);
            addView(x5WebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // A SystemView rather than a plain system view, so that touch and over-scroll can be
            // routed to a callback client.
            systemWebView = new SystemView(context);
            systemWebView.getSettings().setJavaScriptEnabled(true);
            addView(systemWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public android.webkit.WebView getSystemWebView() {
        return systemWebView;
    }

    public com.tencent.smtt.sdk.WebView getX5WebView() {
        return x5WebView;
    }

    /** The system engine's settings; null on the X5 engine. */
    public WebSettings getSettings() {
        return systemWebView != null ? systemWebView.getSettings() : null;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        // Each engine gets its own proxy that carries this wrapper, so the app's client sees the
        // same view type whichever engine fires; a null client is kept in the proxy, which then
        // ignores every event.
        if (systemWebView != null) {
            systemWebView.setWebViewClient(new SystemWebViewClientProxy(this, client));
        } else {
            x5WebView.setWebViewClient(new X5WebViewClientProxy(this, client));
        }
    }

    /** Touch and over-scroll of the engine view go through this client first. */
    protected void setCallbackClient(WebViewCallbackClient client) {
        // On the system engine the client is stored in SystemView and asked on every touch; on X5
        // the engine's own hook takes it.
        if (systemWebView != null) {
            ((SystemView) systemWebView).callbackClient = client;
        } else {
            x5WebView.setWebViewCallbackClient(client);
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    protected void addJavascriptInterface(Object bridge, String name) {
        if (systemWebView != null) {
            systemWebView.addJavascriptInterface(bridge, name);
        } else {
            x5WebView.addJavascriptInterface(bridge, name);
        }
    }

    public void loadUrl(String url) {
        if (systemWebView != null) {
            systemWebView.loadUrl(url);
        } else {
            x5WebView.loadUrl(url);
        }
    }

    /** Runs the script in the page and passes its result to the callback, on either engine. */
    public void evaluateJavascript(String script, final android.webkit.ValueCallback<String> resultCallback) {
        if (systemWebView != null) {
            systemWebView.evaluateJavascript(script, resultCallback);
        } else {
            // X5 has its own ValueCallback type, so the app's callback is wrapped to receive the
            // same string; a null callback is passed as null rather than wrapped.
            x5WebView.evaluateJavascript(script, resultCallback == null ? null
                    : new com.tencent.smtt.sdk.ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            resultCallback.onReceiveValue(value);
                        }
                    });
        }
    }

    public void reload() {
        if (systemWebView != null) {
            systemWebView.reload();
        } else {
            x5WebView.reload();
        }
    }

    public String getUrl() {
        return systemWebView != null ? systemWebView.getUrl() : x5WebView.getUrl();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The engine view fills the whole frame, so it must take the colour too, or only the frame
        // behind it would change.
        getChildAt(0).setBackgroundColor(color);
    }

    /** The engine view's own touch handling, for a callback client that passes the event on. */
    protected static boolean engineTouchEvent(View engineView, MotionEvent event) {
        // Only a SystemView can replay its own handling through superTouchEvent; any other view,
        // the X5 one included, gets false.
        return engineView instanceof SystemView && ((SystemView) engineView).superTouchEvent(event);
    }

    /**
     * A system web view that hands touches and over-scrolls to callbackClient when one is set, and
     * otherwise behaves as the plain system view.
     */
    private static final class SystemView extends android.webkit.WebView {
        /**
         * Set by setCallbackClient; null means touches are handled by the view itself.
         */
        WebViewCallbackClient callbackClient;

        SystemView(Context context) {
            super(context);
        }

        /**
         * Reaches the system view's own touch handling past the override below, so a callback
         * client can call it without looping back into itself.
         */
        boolean superTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With a client, its answer alone decides whether the event is consumed; the engine's
            // own handling runs only if the client calls back through engineTouchEvent.
            return callbackClient != null ? callbackClient.onTouchEvent(event, this) : super.onTouchEvent(event);
        }

        @Override
        protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            // The engine's over-scroll handling always runs first, and the client is told only
            // afterwards.
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            if (callbackClient != null) {
                callbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, this);
            }
        }
    }
}
