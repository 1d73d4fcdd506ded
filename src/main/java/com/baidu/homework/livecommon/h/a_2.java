package com.baidu.homework.livecommon.h;

/**
 * Holds the question the classroom's floating pick-up frame is on; the frame clears it (c(null))
 * as it goes.
 */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private Object question;

    public static a_2 a() {
        return INSTANCE;
    }

    public void c(Object question) {
        this.question = question;
    }
}
