package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.syronix.common.web.WebView;
import com.syronix.common.web.WebViewClient;
import com.tencent.smtt.sdk.WebViewCallbackClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A web view whose page calls native actions by name. The page calls
 * {@code HybridBridge.postMessage(action, paramsJson, callbackName)}; every action listener gets the
 * call on the main thread with a callback that answers the page's function {@code callbackName}.
 */
public class HybridWebView extends WebView {
    public static final String BRIDGE_NAME = "HybridBridge";
    /** Who gets the page's action calls. */
    public final List<ActionListener> callbacks = new ArrayList<>();
    private PageStatusListener pageStatusListener;

    public HybridWebView(Context context) {
        this(context, null);
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, false);
    }

    public HybridWebView(Context context, boolean useX5) {
        this(context, null, 0, useX5);
    }

    private HybridWebView(Context context, AttributeSet attrs, int defStyle, boolean useX5) {
        super(context, attrs, defStyle, useX5);
        setCallbackClient(getHybridCallbackClient());
        addJavascriptInterface(this, BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pageStatusListener != null) {
                    pageStatusListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageStatusListener != null) {
                    pageStatusListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onPageReceivedError(view, errorCode, description, failingUrl);
                if (pageStatusListener != null) {
                    pageStatusListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
    }

    public void setErrorPageStatusListenerAdapter(ErrorPageStatusListenerAdapter listener) {
        this.pageStatusListener = listener;
    }

    /** The page failed to load; for views that hear of it in their own way. */
    protected void onPageReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** The page's calls reach no one any more, and the engine lets the page go. */
    public void release() {
        callbacks.clear();
        if (getSystemWebView() != null) {
            getSystemWebView().destroy();
        } else {
            getX5WebView().destroy();
        }
    }

    public void addActionListener(ActionListener listener) {
        callbacks.add(listener);
    }

    /** The bridge entry the page calls; parameters that aren't a JSON object arrive as null. */
    @JavascriptInterface
    public void postMessage(final String action, final String params, final String callbackName) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject data = null;
            try {
                data = params == null ? null : new JSONObject(params);
            } catch (JSONException ignored) {
            }
            ReturnCallback callback = new ReturnCallback(callbackName, this);
            for (ActionListener listener : new ArrayList<>(callbacks)) {
                listener.onAction(action, data, callback);
            }
        });
    }

    /** Touch and over-scroll of the engine view go through this client. */
    public WebViewCallbackClient getHybridCallbackClient() {
        return new HybridCallbackClient();
    }

    public class HybridCallbackClient implements WebViewCallbackClient {
        @Override
        public boolean onTouchEvent(MotionEvent event, View webView) {
            return engineTouchEvent(webView, event);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View webView) {
        }
    }

    /** Gets what a page asks for by name. */
    public interface ActionListener {
        void onAction(String action, JSONObject params, ReturnCallback callback);
    }

    /**
     * Answers one call of the page: the reply goes to the page's function named by the call, if the
     * page still has it.
     */
    public static class JsCallback {
        private final String callbackName;
        private final WebView webView;

        public JsCallback(String callbackName, WebView webView) {
            this.callbackName = callbackName;
            this.webView = webView;
        }

        public void call(JSONObject result) {
            call(String.valueOf(result));
        }

        /** The text goes to the page as a JavaScript value, so it must be JSON. */
        public void call(String result) {
            if (webView == null || callbackName == null || callbackName.isEmpty()) {
                return;
            }
            String script = "javascript:if(window&&window." + callbackName + "){window." + callbackName
                    + "(" + (result == null ? "" : result) + ")}void(0);";
            if (Looper.myLooper() == Looper.getMainLooper()) {
                webView.loadUrl(script);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> webView.loadUrl(script));
            }
        }

        /** The page's function that gets the reply. */
        public String getCallbackFun() {
            return callbackName;
        }

        public WebView getWebview() {
            return webView;
        }
    }

    /** The callback the view hands to its action listeners. */
    public static class ReturnCallback extends JsCallback {
        public ReturnCallback(String callbackName, WebView webView) {
            super(callbackName, webView);
        }
    }

    public interface PageStatusListener {
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }

    public static class ErrorPageStatusListenerAdapter implements PageStatusListener {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }
}
