/*
 * The contract for how a page's loading display reacts to a reload and to a timeout.
 */
package com.syronix.page.provider;

/**
 * What a web page's loading display does when the page is loaded again or takes too long.
 */
public interface LoadingProvider {
    void onReload();

    void onTimeout();
}
