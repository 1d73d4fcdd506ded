/*
 * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
 * when the resource is not found.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;

/**
 * The height of the system status bar, as the system's dimension gives it.
 */
public final class StatusBarUtil {
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }
}
