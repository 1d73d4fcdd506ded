/*
 * Builds one event per refused or failed step and hands it to EventLevel.report as key-value
 * strings; reportError and reportInfo differ only in the event name, LIVE_ERROR or LIVE_INFO.
 */
package com.syronix.airclass.live.common.report;

import com.baidu.homework.livecommon.event.EventLevel;
import com.syronix.airclass.live.plugin.mic.core.MicRoomInfo;

/**
 * Reports what went wrong (or was refused) in a room, with the lesson and the long-connection
 * message (signal number, message id) being handled.
 */
public class LiveErrorLogger {
    public static void reportError(MicRoomInfo room, int signo, long msgId, String what, boolean realTime) {
        report("LIVE_ERROR", room, signo, msgId, what);
    }

    public static void reportInfo(MicRoomInfo room, int signo, long msgId, String what) {
        report("LIVE_INFO", room, signo, msgId, what);
    }

    private static void report(String event, MicRoomInfo room, int signo, long msgId, String what) {
        // A null room still reports, with an empty lessonId, so the signal and message id still go
        // out.
        EventLevel.report(event, "lessonId", room == null ? "" : String.valueOf(room.mLessonId),
                "signo", String.valueOf(signo), "msgId", String.valueOf(msgId), "msg", what);
    }
}
