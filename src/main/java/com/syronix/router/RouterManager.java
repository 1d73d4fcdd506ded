/*
 * A singleton that holds the route table and one background thread that refreshes it.
 * resumeExecutorService must run before scheduleAtOnce, which otherwise does nothing. shutdownNow
 * stops the thread, and a later resume creates a fresh one. The refresh requests the table and,
 * when the answer comes, swaps in the whole map with one volatile write, so readers see either the
 * old table or the new one, never a mix.
 */
package com.syronix.router;

import com.baidu.homework.base.ActivityHolder;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the router's background work on its own thread while the app is in the foreground: the
 * refresh loads the route table (page key to URL) from the server, which pages then query.
 */
public final class RouterManager {
    private static final RouterManager INSTANCE = new RouterManager();
    private ExecutorService executor;
    /**
     * Starts empty, so every query before the first answer returns null.
     */
    private volatile Map<String, String> routes = Collections.emptyMap();
    /**
     * A failed request is ignored and the previous table stays in use; an answer without routes
     * empties the table.
     */
    private final Runnable refresh = () -> NetRequest.send(ActivityHolder.getApplication(), new RouteTable.Input(),
            (NetRequest.ResponseListener<RouteTable>) table -> routes = table.routes == null ? Collections.emptyMap() : table.routes,
            error -> { });

    public static RouterManager instance() {
        return INSTANCE;
    }

    /** The URL routed for the page key, or null when the table has none. */
    public String queryRouteBy(String pageKey) {
        return routes.get(pageKey);
    }

    public synchronized void resumeExecutorService() {
        // A new executor is made only when none exists or the old one was shut down, so repeated
        // calls keep the same thread.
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
            // Interrupts a running refresh and drops queued ones; the executor reference is kept,
            // so isShutdown reports true until the next resume.
            executor.shutdownNow();
        }
    }

    public synchronized boolean isShutdown() {
        return executor == null || executor.isShutdown();
    }

    /** The server's route table. */
    public static class RouteTable {
        public HashMap<String, String> routes;

        public static class Input extends InputBase {
            public Input() {
                __aClass = RouteTable.class;
                __url = "/hybrid/router/table";
            }

            @Override
            public Map<String, Object> getParams() {
                // The table request sends no parameters of its own, only the server path set
                // above.
                return new HashMap<>();
            }
        }
    }
}
