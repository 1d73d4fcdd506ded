/*
 * getInstance here works without any init call, unlike ARouter, which throws until init has run.
 */
package com.alibaba.android.arouter.launcher;

import com.dradenor.router.ServiceFactory;

/**
 * Stand-in for the ARouter routing library, whose generated route tables this build doesn't make:
 * a service asked for by its interface is the one the app registered with ServiceFactory.
 */
public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public <T> T navigation(Class<? extends T> service) {
        return ServiceFactory.getService(service);
    }
}
