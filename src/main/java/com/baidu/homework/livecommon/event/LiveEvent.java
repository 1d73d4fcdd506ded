/*
 * Names of events passed to EventLevel.report, logged by constant name.
 */
package com.baidu.homework.livecommon.event;

/**
 * The events the app reports through EventLevel.
 */
public enum LiveEvent {
    HOTFIX_EXECUTE
}
