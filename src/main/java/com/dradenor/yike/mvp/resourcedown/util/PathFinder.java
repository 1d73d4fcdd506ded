/*
 * Finds the lesson's pre-download folder, pre inside DownPathConfig's lesson folder, and returns
 * it as an absolute path string; the folder is not created here.
 */
package com.dradenor.yike.mvp.resourcedown.util;

import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;

import java.io.File;

/**
 * Folders of a lesson's downloads.
 */
public final class PathFinder {
    /** What the lesson downloads ahead of the room, such as its in-class skin. */
    public static String getPrePath(long courseId, long lessonId) {
        return new File(DownPathConfig.getLessonDir(courseId, lessonId), "pre").getAbsolutePath();
    }
}
