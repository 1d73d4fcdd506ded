package com.dradenor.router;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's services by their interface: one registered implementation each.
 */
public class ServiceFactory {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }
}
