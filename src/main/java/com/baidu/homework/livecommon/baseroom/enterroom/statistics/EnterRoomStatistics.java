/*
 * Puts the lesson's identity in front of each event's pairs and passes them to EventLevel.report.
 * The step overload is a shortcut for the STEP event, and record writes a free-text line.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import com.baidu.homework.livecommon.event.EventLevel;
import com.syronix.common.logger.ArcLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The statistics of entering a room: each event with the course, lesson and its key/value pairs
 * goes to the event log, and the steps of the entry to the room log.
 */
public final class EnterRoomStatistics {
    public static final String DURATION = "ENTER_ROOM_DURATION";
    public static final String COCOS_RES_LOAD = "COCOS_RES_LOAD";
    public static final String STEP = "ENTER_ROOM_STEP";
    private static final ArcLogger L = new ArcLogger("EnterRoom", true);

    /** keyValues: key, value, key, value, ... */
    public static void report(String event, long courseId, long lessonId, String... keyValues) {
        // Course and lesson always come first, e.g. report("X", 7, 9, "a", "b") sends courseId, 7,
        // lessonId, 9, a, b.
        List<String> all = new ArrayList<>(Arrays.asList("courseId", String.valueOf(courseId), "lessonId", String.valueOf(lessonId)));
        all.addAll(Arrays.asList(keyValues));
        EventLevel.report(event, all.toArray(new String[0]));
    }

    /** A step of the entry: which one (1 is the teacher's first frame) and what happened. */
    public static void report(long courseId, long lessonId, int step, String msg) {
        // Sends the step number as text and the message, as the pairs step and msg.
        report(STEP, courseId, lessonId, "step", String.valueOf(step), "msg", msg);
    }

    public static void record(String msg) {
        L.info("record", msg);
    }
}
