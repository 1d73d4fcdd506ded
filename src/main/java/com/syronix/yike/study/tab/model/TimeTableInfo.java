/*
 * Only a holder for the nested day type that StudyCourseInfo.dateLessonList uses; each day's
 * lesson list starts empty.
 */
package com.syronix.yike.study.tab.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The timetable's days: each day (exactDate, seconds at its start) with its lessons.
 */
public class TimeTableInfo {
    public static class SyDateLessonListItem {
        public long exactDate;
        public List<LivingLessonInfo> syLessonList = new ArrayList<>();
    }
}
