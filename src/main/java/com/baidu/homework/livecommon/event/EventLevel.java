/*
 * Formats key/value pairs into one text line and writes it as info to the event logger, under the
 * event's name.
 */
package com.baidu.homework.livecommon.event;

import com.syronix.common.logger.ArcLogger;

/**
 * How serious a reported event is; report() writes the app's events with their key/value pairs
 * to the app's log, under the tag "event_NAME".
 */
public enum EventLevel {
    INFO, ERROR;

    private static final ArcLogger L = new ArcLogger("event", true);

    /** keyValues: key, value, key, value, ... */
    public static void report(LiveEvent event, boolean realTime, String[] keyValues) {
        // Logs under the constant's name, e.g. "HOTFIX_EXECUTE".
        report(event.name(), keyValues);
    }

    /** An event of the given name; keyValues: key, value, key, value, ... */
    public static void report(String event, String... keyValues) {
        StringBuilder msg = new StringBuilder();
        // Pairs are joined as key=value with ", " between them. An odd trailing key is dropped,
        // e.g. a, 1, b gives "a=1".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            msg.append(i == 0 ? "" : ", ").append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        L.info(event, msg.toString());
    }
}
