/*
 * There is one overload per web engine, the platform WebView and the com.tencent.smtt one, so an
 * implementer handles both, each with that engine's own detail type.
 */
package com.baidu.homework.activity.live.web.hybrid.crash;

/**
 * Handles a dead render process in place of the report; returns whether the app may go on.
 */
public interface RenderGoneCallback {
    boolean onRenderProcessGone(android.webkit.WebView view, android.webkit.RenderProcessGoneDetail detail);

    boolean onRenderProcessGone(com.tencent.smtt.sdk.WebView view, com.tencent.smtt.sdk.WebViewClient.RenderProcessGoneDetail detail);
}
