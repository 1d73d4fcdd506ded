/*
 * One shared registry: register() maps every service interface a class and its superclasses
 * implement to the instance, queries look it up by interface, and attach() names the activity and
 * clears the services when it changes.
 */
package com.baidu.homework.livecommon.baseroom.component.service.core;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.livecommon.baseroom.component.service.IComponentService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The room's service registry: installed services by their service interfaces, and the room
 * screen they belong to. It is also the ControllerProvider the room hands its services.
 */
public final class ComponentServiceManager implements ControllerProvider {
    private static final ComponentServiceManager INSTANCE = new ComponentServiceManager();
    private final Map<Class<?>, IComponentService> services = new ConcurrentHashMap<>();
    private Activity activity;

    public static ComponentServiceManager getInstance() {
        return INSTANCE;
    }

    /** The room screen the services now belong to; a new room drops the last room's services. */
    public void attach(Activity activity) {
        if (this.activity != activity) {
            // Runs on any change, including the first attach; attaching the same activity again
            // keeps them.
            services.clear();
        }
        this.activity = activity;
    }

    public void register(IComponentService service) {
        // Walks up the superclasses, since an interface implemented by a base class counts too.
        for (Class<?> type = service.getClass(); type != null; type = type.getSuperclass()) {
            addInterfaces(type, service);
        }
    }

    private void addInterfaces(Class<?> type, IComponentService service) {
        for (Class<?> face : type.getInterfaces()) {
            // Skips unrelated interfaces and IComponentService itself, and recurses into
            // super-interfaces: with IFoo extending IBar extending IComponentService, both IFoo
            // and IBar map to the service. A later service of the same interface replaces the
            // earlier.
            if (IComponentService.class.isAssignableFrom(face) && face != IComponentService.class) {
                services.put(face, service);
                addInterfaces(face, service);
            }
        }
    }

    public void unregister(IComponentService service) {
        // Compares by identity, removing every interface entry of that instance.
        services.values().removeIf(s -> s == service);
    }

    /** The installed service of that interface, or null. */
    public <T> T queryComponentService(Class<T> service) {
        return service.cast(services.get(service));
    }

    @Override
    public <T> T getService(Class<T> service) {
        return queryComponentService(service);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
