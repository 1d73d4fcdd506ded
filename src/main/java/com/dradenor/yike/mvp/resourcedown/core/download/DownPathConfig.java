/*
 * Holds, in static fields, the course and lesson being readied and their download list, all set
 * together by setDownInfo. Until then the ids are 0 and the list is null. getLessonDir and the
 * per-lesson path helpers build paths from any ids they are given, while getContainerResource,
 * getDownInfo and getCommonResourcesMD5 read the stored state, so setDownInfo must run first for
 * them to find anything.
 */
package com.dradenor.yike.mvp.resourcedown.core.download;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;

import java.io.File;

/**
 * Where a lesson's resources lie: under the app's data folder, lesson/COURSE_LESSON with the
 * courseware (lecture), the unpacked packages of each resource type (res/TYPE), the video preview
 * pictures (preview) and the pre-download (pre); the common resources lie in common. The room
 * sets the lesson it is readying and what that lesson downloads.
 */
public final class DownPathConfig {
    private static long courseId;
    private static long lessonId;
    private static RoomDownInfoList downInfoList;

    public static void setDownInfo(long courseId, long lessonId, RoomDownInfoList list) {
        DownPathConfig.courseId = courseId;
        DownPathConfig.lessonId = lessonId;
        DownPathConfig.downInfoList = list;
    }

    public static long getCourseId() {
        return courseId;
    }

    public static long getLessonId() {
        return lessonId;
    }

    public static File getLessonDir(long courseId, long lessonId) {
        // This only builds the path and creates nothing on disk. For example, course 12 and lesson
        // 34 give DATA/lesson/12_34.
        return new File(DirectoryManager.getDirectory(DirectoryManager.DirType.DATA), "lesson" + File.separator + courseId + "_" + lessonId);
    }

    /** The folder of the current lesson's package of that type; null when it has none. */
    public static String getContainerResource(int resourceType) {
        // This uses the stored ids, not arguments: type 1 for course 12, lesson 34 resolves to
        // DATA/lesson/12_34/res/1 and counts only if that folder exists.
        File dir = new File(getLessonDir(courseId, lessonId), "res" + File.separator + resourceType);
        return dir.isDirectory() ? dir.getAbsolutePath() : null;
    }

    public static String getLectureResourceByCourseAndLesson(long courseId, long lessonId) {
        return new File(getLessonDir(courseId, lessonId), "lecture").getAbsolutePath();
    }

    public static String getVideoPreviewPicPath(long courseId, long lessonId) {
        return new File(getLessonDir(courseId, lessonId), "preview").getAbsolutePath();
    }

    /** The current lesson's download file of that id, or null. */
    public static RoomDownInfoList.RoomDownInfo getDownInfo(long lessonId, long courseId, String fileId) {
        // Asking for any lesson other than the stored one gives null, even if its files exist. The
        // lesson id comes before the course id here.
        if (downInfoList == null || lessonId != DownPathConfig.lessonId || courseId != DownPathConfig.courseId) {
            return null;
        }
        for (RoomDownInfoList.RoomDownInfo info : downInfoList.list) {
            // The first entry whose fileId equals the one asked for wins; later duplicates are
            // never reached.
            if (info.fileId.equals(fileId)) {
                return info;
            }
        }
        return null;
    }

    public static String getCommonResourcesPath() {
        return new File(DirectoryManager.getDirectory(DirectoryManager.DirType.DATA), "common").getAbsolutePath();
    }

    public static String getCommonResourcesMD5() {
        return downInfoList == null ? "" : downInfoList.commonResourcesMd5;
    }
}
