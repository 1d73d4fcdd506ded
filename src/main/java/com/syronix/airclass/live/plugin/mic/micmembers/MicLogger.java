/*
 * Every step goes out under one event, MIC_TRACE; the trace info passes through String.valueOf, so
 * any object, or null as "null", may be given.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import com.baidu.homework.livecommon.event.EventLevel;

/**
 * Traces the mic's steps: the message being handled, a step code, its words, teacher and lesson.
 */
public class MicLogger {
    public static <T> void trace(T traceInfo, int code, String msg, long teacherUid, int lessonId) {
        EventLevel.report("MIC_TRACE", "trace", String.valueOf(traceInfo), "code", String.valueOf(code), "msg", msg,
                "teacherUid", String.valueOf(teacherUid), "lessonId", String.valueOf(lessonId));
    }
}
