/*
 * Unwraps a context through the base contexts of its ContextWrappers until an Activity appears,
 * and tells whether an activity is null, finishing or destroyed.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the activity behind a context, and tells whether an activity can still be used.
 */
public final class ActivityUtil {
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A chain that ends in a context which is no wrapper, without passing an Activity, gives
        // null.
        return null;
    }

    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
