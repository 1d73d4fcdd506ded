/*
 * Two hooks that the hybrid library calls on the app's side.
 */
package com.syronix.export;

/**
 * What the app hands the hybrid library: how it prepares a page URL and who the user is.
 */
public interface HybridProvider {
    String processUrl(String url);

    UserProvider getUserProvider();
}
