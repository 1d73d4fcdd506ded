/*
 * Set once in the constructor; the paper's information stays private and is reached through
 * getTestInfo, with isTestInfoNull as the check before using it.
 */
package com.syronix.airclass.live.plugin.livetest.model;

import android.app.Activity;

import com.syronix.airclass.live.plugin.base.ContentType;

/**
 * What a practice paper shows: the screen it shows on, the lesson kind and id, and the paper's
 * information (none before the server gave it).
 */
public class LiveTestConfig {
    public Activity mActivity;
    public ContentType mType;
    public int mLessonId;
    private TestInfo testInfo;

    public LiveTestConfig(Activity activity, ContentType type, int lessonId, TestInfo testInfo) {
        mActivity = activity;
        mType = type;
        mLessonId = lessonId;
        this.testInfo = testInfo;
    }

    /**
     * True until the paper's information is given, so check it before reading getTestInfo()'s
     * fields.
     */
    public boolean isTestInfoNull() {
        return testInfo == null;
    }

    public TestInfo getTestInfo() {
        return testInfo;
    }

    /** A paper: 1 once handed in, its number of questions and its suggested minutes. */
    public static class TestInfo {
        public int status;
        public int questionCount;
        public int suggestTime;
    }
}
