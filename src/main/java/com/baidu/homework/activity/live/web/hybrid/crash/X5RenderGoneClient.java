/*
 * Handles a crash of the X5 engine's render process: a set goneCallback decides the outcome on its
 * own; otherwise the crash is reported as X5 with the page URL and the X5 proxy base class handles
 * it.
 */
package com.baidu.homework.activity.live.web.hybrid.crash;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.web.WebView;
import com.syronix.common.web.WebViewClient;
import com.syronix.common.web.proxy.X5WebViewClientProxy;

/**
 * x5内核Render进程挂了的处理
 */
public class X5RenderGoneClient extends X5WebViewClientProxy implements RenderGoneListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    private RenderGoneCallback goneCallback;
    public X5RenderGoneClient(WebView webView, WebViewClient client) {
        super(webView, client);
    }

    @Override
    public boolean onRenderProcessGone(com.tencent.smtt.sdk.WebView view, com.tencent.smtt.sdk.WebViewClient.RenderProcessGoneDetail detail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, detail}, this, changeQuickRedirect, false, 3392, new Class[]{com.tencent.smtt.sdk.WebView.class, com.tencent.smtt.sdk.WebViewClient.RenderProcessGoneDetail.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // When the callback is present, its return value is used and the report and base handler
        // are skipped.
        if (goneCallback != null) {
            return goneCallback.onRenderProcessGone(view, detail);
        }
        // true marks the X5 engine; a crash with no callback reports (true, current URL), or an
        // empty URL for a null view, then returns whatever the proxy base returns.
        reportRenderGone(true, view != null ? view.getUrl() : "");
        return super.onRenderProcessGone(view, detail);
    }
}
