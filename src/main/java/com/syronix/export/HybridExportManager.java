/*
 * An eagerly created singleton holding one HybridProvider, which stays null until
 * setHybridProvider is called.
 */
package com.syronix.export;

/**
 * Holds the provider the app gives the hybrid library at start-up.
 */
public final class HybridExportManager {
    private static final HybridExportManager INSTANCE = new HybridExportManager();
    private HybridProvider hybridProvider;

    public static HybridExportManager getInstance() {
        return INSTANCE;
    }

    public HybridProvider getHybridProvider() {
        return hybridProvider;
    }

    public void setHybridProvider(HybridProvider hybridProvider) {
        // A later call replaces the earlier provider; nothing here synchronises access.
        this.hybridProvider = hybridProvider;
    }
}
