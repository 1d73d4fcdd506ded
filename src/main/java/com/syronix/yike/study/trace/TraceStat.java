/*
 * A single shared instance. startTrace records the wall-clock time and the calling thread's name
 * for a trace key, and getHitTime and getHitTrd read them back. report joins key, value pairs into
 * one comma-separated log line under the TraceStat tag. TraceType lists each screen's trace key
 * and load type.
 */
package com.syronix.yike.study.trace;

import android.text.TextUtils;

import com.syronix.common.logger.ArcLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Load traces of the study screens: startTrace marks when a screen's load was asked for (the hit),
 * and on which thread; report logs a load event as key, value pairs.
 */
public final class TraceStat {
    public static final TraceStat INSTANCE = new TraceStat();
    private static final ArcLogger logger = new ArcLogger("TraceStat", true);
    private final Map<String, String> hitThreads = new ConcurrentHashMap<>();
    /**
     * One time for all keys: a later startTrace of any screen replaces it.
     */
    private long hitTime;

    private TraceStat() {
    }

    public void startTrace(String traceKey) {
        hitTime = System.currentTimeMillis();
        hitThreads.put(traceKey, Thread.currentThread().getName());
    }

    public long getHitTime() {
        return hitTime;
    }

    public String getHitTrd(String traceKey) {
        String thread = hitThreads.get(traceKey);
        // A key never started gives an empty string rather than null.
        return thread == null ? "" : thread;
    }

    public void report(String[] keyValues) {
        // E.g. {"a","1","b","2"} is logged as a,1,b,2.
        logger.info("report", TextUtils.join(",", keyValues));
    }

    public enum TraceType {
        COURSE_HOME("course_home", 1),
        COURSE_WRITE("course_write", 2),
        CALENDAR("calendar", 3);

        private final String traceKey;
        private final int loadType;

        TraceType(String traceKey, int loadType) {
            this.traceKey = traceKey;
            this.loadType = loadType;
        }

        public String getTraceKey() {
            return traceKey;
        }

        public int getLoadType() {
            return loadType;
        }
    }
}
