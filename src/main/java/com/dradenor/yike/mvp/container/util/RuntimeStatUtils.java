/*
 * Reports game-runtime events through EventLevel, always putting course, lesson and the static
 * traceId in front of the caller's pairs. traceId is shared state read at each report, so whatever
 * value it holds at call time is what gets sent.
 */
package com.dradenor.yike.mvp.container.util;

import com.baidu.homework.livecommon.event.EventLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Statistics of the game runtime: each event with the course, lesson and the trace id of the
 * runtime start it belongs to (0: none running).
 */
public final class RuntimeStatUtils {
    public static long traceId;

    public static void stat(String event, long courseId, long lessonId) {
        stat(event, courseId, lessonId, new String[0]);
    }

    /** keyValues: key, value, key, value, ... */
    public static void stat(String event, long courseId, long lessonId, String[] keyValues) {
        // The fixed pairs come first. For example, stat("E8A_022", 5, 7) sends courseId, 5,
        // lessonId, 7, traceId and then the current trace id.
        List<String> all = new ArrayList<>(Arrays.asList("courseId", String.valueOf(courseId), "lessonId", String.valueOf(lessonId), "traceId", String.valueOf(traceId)));
        // The extra pairs are appended unchecked, so an odd count shifts the key and value pairing
        // of what follows.
        all.addAll(Arrays.asList(keyValues));
        EventLevel.report(event, all.toArray(new String[0]));
    }
}
