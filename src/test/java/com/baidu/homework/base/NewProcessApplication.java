/*
 * Clears the state that earlier tests in this JVM left in the AndroidX startup singleton and the
 * process lifecycle owner. It does this by reflection before the base application's own onCreate
 * runs, so that startup sees a process that has not yet started or resumed. Every reset must
 * happen before super.onCreate.
 */
package com.baidu.homework.base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import java.lang.reflect.Field;

/**
 * The app started as a phone starts it, in a process of its own. The tests that ran before in this
 * JVM share its statics, so the process lifecycle they started is forgotten first.
 */
public class NewProcessApplication extends BaseApplication {
    @Override
    public void onCreate() {
        LifecycleOwner process = ProcessLifecycleOwner.get();
        set(AppInitializer.class, null, "sInstance", null);
        set(ProcessLifecycleOwner.class, process, "mStartedCounter", 0);
        set(ProcessLifecycleOwner.class, process, "mResumedCounter", 0);
        set(ProcessLifecycleOwner.class, process, "mPauseSent", true);
        set(ProcessLifecycleOwner.class, process, "mStopSent", true);
        set(ProcessLifecycleOwner.class, process, "mRegistry", new LifecycleRegistry(process));
        super.onCreate();
    }

    private static void set(Class<?> type, Object object, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(object, value);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the application's creation at once, instead of
            // leaving stale lifecycle state behind.
            throw new IllegalStateException(e);
        }
    }
}
