/*
 * Keeps one implementation per service interface in a concurrent map shared by every thread;
 * register adds, replaces or removes it, and getService returns it or null when none is
 * registered.
 */
package com.dradenor.router;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the implementation of a service interface that the app registered at start-up; null for a
 * service this app has none of.
 */
public final class ServiceFactory {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> service, T implementation) {
        // Registering null removes the entry, as ConcurrentHashMap rejects null values; a later
        // getService then returns null.
        if (implementation == null) {
            services.remove(service);
        } else {
            services.put(service, implementation);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        // The cast holds because register only accepts an implementation of the same type as its
        // key.
        return (T) services.get(service);
    }
}
