/*
 * Plain data model of one day in a week's course list, nesting the day's lesson entries and each
 * lesson's jump entries. Fields are public so they can be filled directly, and every String and
 * list starts non-null, so readers need no null checks on a partly filled day.
 */
package com.baidu.homework.common.net.model.v1.common;

import java.util.ArrayList;
import java.util.List;

/**
 * One day (yyyyMMdd) of the student's week: its lessons, the text shown when there are none and
 * the card's heading. Times are in seconds, videoExpireTime in milliseconds.
 */
public class WeekCourseListItem {
    public String date = "";
    public List<CourseListItem> courseList = new ArrayList<>();
    public String remindMsg = "";
    public String recommendMsg = "";

    /**
     * One lesson of the day; its String fields start empty rather than null.
     */
    public static class CourseListItem {
        public String tag = "";
        public String lessonName = "";
        /** 1 finished, 2 living, 3 not started, 5 reopened, 7 ended. */
        public int lessonType;
        public String onlineTime = "";
        public String restartTime = "";
        public long startTime;
        public int hasVideo;
        public int videoExpireFlag;
        public long videoExpireTime;
        public int newHomeworkStatus;
        public String homeworkContent = "";
        /**
         * Starts as an empty list, so a lesson with no jump entries iterates nothing.
         */
        public List<XengJumpInfoItem> xengJumpInfo = new ArrayList<>();

        public static class XengJumpInfoItem {
            public String jumpKey = "";
            public String jumpText = "";
            public int activeStatus;
        }
    }
}
