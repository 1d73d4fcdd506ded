/*
 * Implementers get the report without writing code: the default method logs the engine as an "x5 "
 * or "system " prefix before the URL, then sends an event with isX5 and url pairs.
 */
package com.baidu.homework.activity.live.web.hybrid.crash;

import com.baidu.homework.activity.live.web.hybrid.WebViewWatcher;

/**
 * Reports that a web page's render process died, with the engine and the page.
 */
public interface RenderGoneListener {
    default void reportRenderGone(boolean isX5, String url) {
        WebViewWatcher.logger.error("renderGone", (isX5 ? "x5 " : "system ") + url);
        WebViewWatcher.goneEvent.report("isX5", String.valueOf(isX5), "url", url);
    }
}
