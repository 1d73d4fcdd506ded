/*
 * The nested lists start empty, so a lesson without resources iterates over nothing. sourceType is
 * the only field kept from each resource and reads 0 when absent.
 */
package com.baidu.homework.common.net.model.v1;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources of the lessons to download ahead, lesson by lesson.
 */
public class PreDownloadSurceList {
    public List<LessonListItem> lessonList = new ArrayList<>();

    public static class LessonListItem {
        public List<ResourceDownloadListItem> resourceDownloadList = new ArrayList<>();

        public static class ResourceDownloadListItem {
            public int sourceType;
        }
    }
}
