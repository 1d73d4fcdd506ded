package com.syronix.router;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the router's background work on its own thread while the app is in the foreground.
 */
public final class RouterManager {
    private static final RouterManager INSTANCE = new RouterManager();
    private ExecutorService executor;
    private final Runnable refresh = () -> { };

    public static RouterManager instance() {
        return INSTANCE;
    }

    public synchronized void resumeExecutorService() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /** Runs the router's refresh now rather than at its next turn. */
    public synchronized void scheduleAtOnce() {
        if (executor != null && !executor.isShutdown()) {
            executor.execute(refresh);
        }
    }

    public synchronized void shutdownNow() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public synchronized boolean isShutdown() {
        return executor == null || executor.isShutdown();
    }
}
