/*
 * Static shortcuts to app-wide state: the Application stored by BaseApplication (null before its
 * onCreate), the debuggable flag, and the last focused activity.
 */
package com.baidu.homework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dradenor.base.ApplicationStatus;

/**
 * Hands out the running application and what kind of app it is.
 */
public final class ActivityHolder {
    public static Application getApplication() {
        return BaseApplication.getApplication();
    }

    public static Context getContext() {
        return getApplication();
    }

    public static boolean isDebug() {
        return DebugConfig.isDebug();
    }

    /** The app's module name, the last part of its package: "airclass". */
    public static String currentType() {
        String pkg = getApplication().getPackageName();
        // Keeps what follows the last dot. A package name with no dot comes back whole, since
        // lastIndexOf gives -1.
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    /** The screen the user last had in front, while it lives. */
    public static Activity getTopActivity() {
        return ApplicationStatus.getLastTrackedFocusedActivity();
    }
}
