package com.baidu.homework.livecommon.helper;

import android.os.SystemClock;

import com.baidu.homework.base.ResultCallback;

/**
 * Guards against double taps: a tap within half a second of the last one it let through is
 * dropped.
 */
public class ClickHelper {
    /**
     * lastClick starts at -500, so even a tap at clock value 0 passes.
     */
    private static final long INTERVAL = 500;
    private static long lastClick = -INTERVAL;

    public static void handleClick(ResultCallback callback) {
        long now = SystemClock.elapsedRealtime();
        // Shared by all callers, so a tap anywhere blocks taps everywhere for 500 ms; a clock
        // value below lastClick is let through.
        if (now >= lastClick && now - lastClick < INTERVAL) {
            return;
        }
        lastClick = now;
        callback.callback(null);
    }
}
