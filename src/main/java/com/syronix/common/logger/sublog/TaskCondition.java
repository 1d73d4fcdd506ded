/*
 * Lets a sub-log task choose its log lines by both tag and message.
 */
package com.syronix.common.logger.sublog;

/**
 * Decides whether a log line belongs to a sub-log task; a task without one takes every line
 * whose tag holds one of its tags.
 */
public interface TaskCondition {
    boolean accept(String tag, String msg);
}
