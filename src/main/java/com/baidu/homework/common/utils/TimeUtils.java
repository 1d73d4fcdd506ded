package com.baidu.homework.common.utils;

/**
 * The clock the app's deadlines and countdowns are read against.
 */
public final class TimeUtils {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
