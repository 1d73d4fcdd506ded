/*
 * A static lookup that passes an interface class to ServiceFactory and returns whatever
 * implementation it holds for that class.
 */
package com.syronix.lib.dispatch;

import com.dradenor.router.ServiceFactory;

/**
 * Hands out the app's business services by their interface, from the services the app registered
 * with {@link ServiceFactory}.
 */
public final class EventDispatcher {
    public static <T> T get(Class<T> service) {
        return ServiceFactory.getService(service);
    }
}
