/*
 * Finds the lesson's LBP unpack folder, lbp inside DownPathConfig's lesson folder, and returns it
 * as an absolute path without touching the disk.
 */
package com.dradenor.yike.mvp.resourcedown.core.download.path;

import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;

import java.io.File;

/**
 * Folders of the lesson's courseware.
 */
public final class LecturePathManager {
    /** Where the lesson's bundle of record game pages (LBP) is unpacked. */
    public static String getParentLBPRecordBundleUnzipPath(long courseId, long lessonId) {
        return new File(DownPathConfig.getLessonDir(courseId, lessonId), "lbp").getAbsolutePath();
    }
}
