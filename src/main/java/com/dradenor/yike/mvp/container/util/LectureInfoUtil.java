/*
 * Holds a lesson's courseware state for one course and lesson. The constructor checks the
 * downloaded lecture directory once and sets pptResourceError. Callers then fill h5PageMap with
 * each page's type, and log prints the pages in the order they were added.
 */
package com.dradenor.yike.mvp.container.util;

import android.text.TextUtils;

import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The lesson's courseware: whether its resource is there, and which of its pages hold an H5
 * interaction or a game (the other pages are plain courseware).
 */
public class LectureInfoUtil {
    public long courseId;
    public long lessonId;
    public boolean pptResourceError;
    /**
     * Keyed by the page string the callers give. A LinkedHashMap keeps insertion order, which is
     * the order log prints.
     */
    public final Map<String, H5Page> h5PageMap = new LinkedHashMap<>();

    public LectureInfoUtil(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        String lecture = DownPathConfig.getLectureResourceByCourseAndLesson(courseId, lessonId);
        // Set to true both when no path comes back (null or empty) and when the path is missing or
        // is a plain file. For example, a lecture folder that was never downloaded gives true.
        pptResourceError = TextUtils.isEmpty(lecture) || !new File(lecture).isDirectory();
    }

    public void log() {
        for (Map.Entry<String, H5Page> page : h5PageMap.entrySet()) {
            RecoverLog.d("LectureInfoUtil", page.getKey() + ": " + page.getValue().pageType);
        }
    }

    public enum H5PageType {
        NORMAL, H5_INTERACT, COCOS_SHARK
    }

    public static class H5Page {
        public H5PageType pageType;

        public H5Page(H5PageType pageType) {
            this.pageType = pageType;
        }
    }
}
