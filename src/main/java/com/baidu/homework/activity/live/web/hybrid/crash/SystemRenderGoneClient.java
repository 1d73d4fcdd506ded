/*
 * Handles a crash of the system WebView's render process: a set goneCallback decides the outcome
 * on its own; otherwise the crash is reported as non-X5 with the page URL and the proxy base class
 * handles it.
 */
package com.baidu.homework.activity.live.web.hybrid.crash;

import android.webkit.RenderProcessGoneDetail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.web.WebView;
import com.syronix.common.web.WebViewClient;
import com.syronix.common.web.proxy.SystemWebViewClientProxy;

/**
 * 系统内核Render进程挂了的处理
 */
public class SystemRenderGoneClient extends SystemWebViewClientProxy implements RenderGoneListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private RenderGoneCallback goneCallback;

    public SystemRenderGoneClient(WebView webView, WebViewClient client) {
        super(webView, client);
    }
    @Override
    public boolean onRenderProcessGone(android.webkit.WebView view, RenderProcessGoneDetail detail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, detail}, this, changeQuickRedirect, false, 3391, new Class[]{android.webkit.WebView.class, RenderProcessGoneDetail.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // When the callback is present, its return value is used and neither the report nor the
        // base handler runs.
        if (goneCallback != null) {
            return goneCallback.onRenderProcessGone(view, detail);
        }
        // false marks the system engine; a null view reports an empty URL.
        reportRenderGone(false, view != null ? view.getUrl() : "");
        return super.onRenderProcessGone(view, detail);
    }
}
