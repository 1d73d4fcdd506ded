/*
 * Wraps a HybridWebView's current WebViewClient in a render-process-gone handler for each engine
 * the view exposes: an X5RenderGoneClient on the X5 view and a SystemRenderGoneClient on the
 * system view. Both wrappers get the same hybrid view and the prior client, which they pass to
 * their proxy base classes.
 */
package com.baidu.homework.activity.live.web.hybrid;

import com.baidu.homework.activity.live.web.hybrid.crash.SystemRenderGoneClient;
import com.baidu.homework.activity.live.web.hybrid.crash.X5RenderGoneClient;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.event.EventLevel;
import com.baidu.homework.livecommon.event.WebErrorEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.WebView;
import com.syronix.common.logger.ArcLogger;
import com.syronix.common.web.WebViewClient;

/**
 * 为x5或系统内核的WebView设置Render进程挂了的监听
 */
public class WebViewWatcher {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static WebErrorEvent goneEvent = new WebErrorEvent("WebView的Render进程挂了",
            "YK_N422_WEBVIEW_GONE", EventLevel.ERROR
    );

    public static ArcLogger logger = new ArcLogger("webViewWatcher", true);

    public void watch(HybridWebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, 3390, new Class[]{HybridWebView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (webView == null) {
            return;
        }
        // Read once before any client is replaced, so both wrappers receive the same prior client
        // rather than each other.
        WebViewClient viewClient = webView.getWebViewClient();
        WebView x5WebView = webView.getX5WebView();
        // Both branches run when the view exposes both engines, and neither runs when it exposes
        // none.
        if (x5WebView != null) {
            logger.debug("x5", "x5内核");
            x5WebView.setWebViewClient(
                    new X5RenderGoneClient(webView, viewClient));
        }
        android.webkit.WebView systemWebView = webView.getSystemWebView();
        if (systemWebView != null) {
            logger.debug("system", "system原生内核");
            systemWebView.setWebViewClient(
                    new SystemRenderGoneClient(webView, viewClient));
        }
    }
}
