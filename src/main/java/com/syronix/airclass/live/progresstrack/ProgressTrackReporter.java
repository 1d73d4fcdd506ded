/*
 * One shared instance sends every report under PROGRESS_TRACK as key-value strings; jumps and
 * progress carry from, to and source, speed changes carry only the speed.
 */
package com.syronix.airclass.live.progresstrack;

import com.baidu.homework.livecommon.event.EventLevel;

/**
 * Reports how the student moves through a recorded lesson: jumps to a point (from the
 * directory, the progress bar or a label), progress and speed changes.
 */
public final class ProgressTrackReporter {
    public static final String EVENT = "PROGRESS_TRACK";
    private static final ProgressTrackReporter INSTANCE = new ProgressTrackReporter();

    public static ProgressTrackReporter getInstance() {
        return INSTANCE;
    }

    /** A jump from one second to another (from -1: not known), and what made it. */
    public void report(int fromSecond, int toSecond, String source) {
        EventLevel.report(EVENT, "from", String.valueOf(fromSecond), "to", String.valueOf(toSecond), "source", source);
    }

    public void reportProgress(int fromSecond, int toSecond, String source) {
        // Progress goes out exactly like a jump, so the two are told apart only by source.
        report(fromSecond, toSecond, source);
    }

    public void reportSpeed(float speed) {
        // String.valueOf turns 1.5 into "1.5" and 2 into "2.0".
        EventLevel.report(EVENT, "speed", String.valueOf(speed));
    }
}
