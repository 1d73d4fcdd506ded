/*
 * A single shared instance holding one question object, which each setQuestion call replaces and
 * null clears.
 */
package com.baidu.homework.livecommon.h;

/**
 * Holds the question the classroom's floating pick-up frame is on; the frame clears it
 * (setQuestion(null)) as it goes.
 */
public final class PickUpQuestionHolder {
    private static final PickUpQuestionHolder INSTANCE = new PickUpQuestionHolder();
    /**
     * Typed as Object, so any question type can be held.
     */
    private Object question;

    public static PickUpQuestionHolder getInstance() {
        return INSTANCE;
    }

    public void setQuestion(Object question) {
        this.question = question;
    }
}
