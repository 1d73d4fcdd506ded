/*
 * The mode is one static field shared by every instance and read through the three static tests,
 * so setting it once changes every entry; only mType belongs to each instance.
 */
package com.syronix.airclass.live.plugin.h5questionpickup.model;

import com.syronix.airclass.live.plugin.base.ContentType;

/**
 * What the pick-up entry offers: its lesson kind, and (for all entries at once) the mode it picks
 * up in, a question by default.
 */
public class PickUpMode {
    public static final int QUESTION = 0;
    public static final int NOBOOK = 1;
    public static final int TARGET = 2;
    /**
     * A value outside 0 to 2 makes all three tests false.
     */
    public static int mode = QUESTION;

    public ContentType mType;

    public PickUpMode(ContentType type) {
        mType = type;
    }

    public static boolean isQuestionMode() {
        return mode == QUESTION;
    }

    public static boolean isNobookMode() {
        return mode == NOBOOK;
    }

    public static boolean isTargetMode() {
        return mode == TARGET;
    }
}
