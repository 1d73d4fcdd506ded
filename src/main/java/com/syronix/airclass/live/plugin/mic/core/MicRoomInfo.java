/*
 * A plain holder filled once in the constructor; the mic code reads its lesson id and teacher uid
 * for traces, reports and screenshot names, and its activity for the engine's event handler.
 */
package com.syronix.airclass.live.plugin.mic.core;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.ContentType;

/**
 * The room the mic plugin runs in: its screen, lesson kind, course and lesson, and its teacher.
 */
public class MicRoomInfo {
    public LiveBaseActivity mActivity;
    public ContentType mType;
    public long mCourseId;
    public int mLessonId;
    public long teacherUid;
    public String teacherAvatar;

    public MicRoomInfo(LiveBaseActivity activity, ContentType type, long courseId, int lessonId, long teacherUid, String teacherAvatar) {
        mActivity = activity;
        mType = type;
        mCourseId = courseId;
        mLessonId = lessonId;
        this.teacherUid = teacherUid;
        this.teacherAvatar = teacherAvatar;
    }
}
