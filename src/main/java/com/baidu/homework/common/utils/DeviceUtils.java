/*
 * Tells the maker of the phone from Build.MANUFACTURER, ignoring case, so "Xiaomi" and "XIAOMI"
 * both match.
 */
package com.baidu.homework.common.utils;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceUtils {
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
