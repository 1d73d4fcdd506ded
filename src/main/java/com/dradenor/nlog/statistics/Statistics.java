/*
 * Forwards each statistics event to StatisticsLogger through one shared instance, passing the
 * event id and its key, value parameters unchanged.
 */
package com.dradenor.nlog.statistics;

import com.baidu.homework.common.statistics.StatisticsLogger;

/**
 * Sends the app's statistics events with their parameters as key, value, ...
 */
public final class Statistics {
    public static final Statistics INSTANCE = new Statistics();

    private Statistics() {
    }

    public void onNlogStatEvent(String eventId, String... params) {
        StatisticsLogger.log(eventId, params);
    }
}
