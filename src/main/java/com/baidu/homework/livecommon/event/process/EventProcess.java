/*
 * Holds the event name for duration statistics.
 */
package com.baidu.homework.livecommon.event.process;

/**
 * Events of how long the steps of the classroom took.
 */
public final class EventProcess {
    public static final String STAT_DURATION = "STAT_DURATION";
}
