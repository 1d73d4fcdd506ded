package com.baidu.homework.livecommon.baseroom.component.service.locator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's services by type: the one registered for it, else one instance of the type itself,
 * made on first use.
 */
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    /** Null for an interface nobody registered. */
    public <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null && !type.isInterface()) {
            try {
                service = type.getDeclaredConstructor().newInstance();
                services.put(type, service);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return type.cast(service);
    }
}
