/*
 * Debounces taps with one static timestamp shared by all callers: a tap is fast when it comes
 * under 500 ms after the last tap let through.
 */
package com.baidu.homework.livecommon.util;

import android.os.SystemClock;

/**
 * Tells a tap that comes within half a second of the last one it let through.
 */
public final class FastClickUtil {
    private static final long INTERVAL = 500;
    private static long lastClick = -INTERVAL;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: after a tap let through at 1000 ms, one at 1200 is fast and leaves lastClick
        // alone; one at 1500 is let through.
        if (now >= lastClick && now - lastClick < INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
