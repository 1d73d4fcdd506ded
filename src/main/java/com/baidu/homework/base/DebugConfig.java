/*
 * Returns false before the Application is set. Otherwise it tests the FLAG_DEBUGGABLE bit of the
 * app's flags, which follows the build's debuggable setting.
 */
package com.baidu.homework.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Debug builds are the debuggable ones.
 */
public final class DebugConfig {
    public static boolean isDebug() {
        Application app = ActivityHolder.getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
