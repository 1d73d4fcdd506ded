/*
 * Passes the event id unchanged to StatisticsLogger.log.
 */
package com.syronix.airclass.live.log;

import com.baidu.homework.common.statistics.StatisticsLogger;

/**
 * Logs a live-class event by its id.
 */
public class LiveEventLogger {
    public static void log(String eventId) {
        StatisticsLogger.log(eventId);
    }
}
