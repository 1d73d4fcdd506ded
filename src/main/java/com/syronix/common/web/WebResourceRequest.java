/*
 * An immutable record of a requested URL and whether it loads the top-level frame, so that either
 * engine's request reaches the app in one form.
 */
package com.syronix.common.web;

/**
 * A request of a page, whichever engine shows it.
 */
public class WebResourceRequest {
    private final String url;
    private final boolean forMainFrame;

    public WebResourceRequest(String url, boolean forMainFrame) {
        this.url = url;
        this.forMainFrame = forMainFrame;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForMainFrame() {
        return forMainFrame;
    }
}
