/*
 * Builds a lesson's download file id by joining the course and lesson ids; for example, 12 and 34
 * give "12_34".
 */
package com.dradenor.yike.mvp.data;

/**
 * Names the download file of a lesson.
 */
public final class RoomDownInfoConverter {
    public static String getCurrentFileId(long courseId, long lessonId) {
        return courseId + "_" + lessonId;
    }
}
