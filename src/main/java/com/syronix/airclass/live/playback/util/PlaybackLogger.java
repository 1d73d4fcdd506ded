/*
 * Joins its parts with spaces after "playback ", so log("seek", "12") writes "playback seek 12".
 */
package com.syronix.airclass.live.playback.util;

import com.baidu.homework.livecommon.log.LiveLogger;

/**
 * The playback screen's log: each call is one line of its parts, written to the live log.
 */
public class PlaybackLogger {
    public static void log(String... msgs) {
        LiveLogger.d("playback " + String.join(" ", msgs));
    }
}
