/*
 * Measures the time between a start and an end call that share a name. It uses the boot-relative
 * clock, so changes to the wall clock do not skew the result. A second start under the same name
 * replaces the earlier start time.
 */
package com.syronix.log;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Traces how long a named piece of work takes, from its start to its end, in the debug log.
 */
public final class ZybLog {
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    public static void traceStart(String name) {
        STARTS.put(name, SystemClock.elapsedRealtime());
        Logger.log("trace start " + name);
    }

    public static void traceEnd(String name) {
        // remove clears the start, so a second end for the same name logs no duration, and neither
        // does an end without a start.
        Long start = STARTS.remove(name);
        Logger.log("trace end " + name + (start == null ? "" : " " + (SystemClock.elapsedRealtime() - start) + " ms"));
    }
}
