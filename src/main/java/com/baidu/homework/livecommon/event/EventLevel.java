package com.baidu.homework.livecommon.event;

/**
 * How serious a reported event is.
 */
public enum EventLevel {
    INFO, ERROR
}
