/*
 * Holds the loading provider given to the constructor and returns that same instance on every
 * call, including null if it was built with null.
 */
package com.syronix.page.provider;

/**
 * Hands out the providers a web page's host uses.
 */
public class ProviderFactory {
    private final LoadingProvider loadingProvider;

    public ProviderFactory(LoadingProvider loadingProvider) {
        this.loadingProvider = loadingProvider;
    }

    public LoadingProvider getLoadingProvider() {
        return loadingProvider;
    }
}
