/*
 * One place for the wall-clock time, read from System.currentTimeMillis.
 */
package com.baidu.homework.common.utils;

/**
 * The app's clock.
 */
public final class TimeUtils {
    /** Now, in milliseconds since 1970. */
    public static long now() {
        return System.currentTimeMillis();
    }
}
