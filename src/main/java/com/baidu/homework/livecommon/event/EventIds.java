package com.baidu.homework.livecommon.event;

/**
 * The names of events reported through EventLevel.
 */
public final class EventIds {
    /** A common interaction was tapped or answered. */
    public static final String COMMON_INTERACT_ACTION = "COMMON_INTERACT_ACTION";
}
