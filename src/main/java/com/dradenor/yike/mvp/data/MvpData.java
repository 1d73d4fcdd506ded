/*
 * Holds the open classroom's course and lesson ids and its teacher; the teacher starts as an empty
 * object rather than null.
 */
package com.dradenor.yike.mvp.data;

/**
 * The lesson a classroom shows and its teacher.
 */
public class MvpData {
    public long courseId;
    public long lessonId;
    public UserStatusManager.TeacherInfo teacherInfo = new UserStatusManager.TeacherInfo();
}
