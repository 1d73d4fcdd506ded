/*
 * Registers lifecycle callbacks once and keeps a weak reference to the activity most recently
 * resumed, cleared when that activity is destroyed. getLastTrackedFocusedActivity therefore
 * returns null before any resume, after that activity's destruction, or once it has been
 * collected. init must run before the first activity resumes, or that activity goes unrecorded.
 */
package com.dradenor.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities: which one last had the focus, while it lives.
 */
public final class ApplicationStatus {
    /**
     * The reference is weak so the tracker never keeps a finished activity alive; it starts empty
     * so that get() returns null, while the field itself is never null.
     */
    private static WeakReference<Activity> lastFocused = new WeakReference<>(null);

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Resume, not window focus, is taken as the sign of the front activity.
                lastFocused = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the tracked activity clears it: destroying a background activity leaves the
                // front one recorded.
                if (lastFocused.get() == activity) {
                    lastFocused = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Activity getLastTrackedFocusedActivity() {
        return lastFocused.get();
    }
}
