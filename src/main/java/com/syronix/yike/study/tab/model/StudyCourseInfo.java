/*
 * Describes the /study/courses request and the reply read into it. Input.buildInput stores the
 * three filters in a map that getParams hands to the network layer, and __aClass names
 * StudyCourseInfo as the type the reply is read into. The reply carries course cards in
 * syclCourseList and days of lessons in dateLessonList; both start as empty lists.
 */
package com.syronix.yike.study.tab.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's courses as cards, and their lessons by day, for a tab (tabType, 0 all), one course
 * (courseId) or one day (date "yyyy-MM-dd"); a 0 or "" leaves that filter out.
 */
public class StudyCourseInfo {
    public List<SyclCourseListItem> syclCourseList = new ArrayList<>();
    public List<TimeTableInfo.SyDateLessonListItem> dateLessonList = new ArrayList<>();

    public static class SyclCourseListItem {
        public long courseId;
        /** The writing package of a writing course, else 0. */
        public long packageId;
        public SyclCardInfo syclCardInfo;

        public static class SyclCardInfo {
            public List<SyLabelListItem> syclLabelList;
            public String title;
            public String subTitle;
            public SyclTeacherInfo syclTeacherInfo;

            public static class SyclTeacherInfo {
                public List<SyTeacherListItem> syclMainTeacherList;
            }
        }
    }

    public static class Input extends InputBase {
        private final Map<String, Object> params = new HashMap<>();

        /**
         * All three keys are always sent, even a 0 or empty filter. The constructor is private, so
         * buildInput is the only way to make an Input.
         */
        private Input(int tabType, long courseId, String date) {
            __aClass = StudyCourseInfo.class;
            __url = "/study/courses";
            params.put("tabType", tabType);
            params.put("courseId", courseId);
            params.put("date", date);
        }

        public static Input buildInput(int tabType, long courseId, String date) {
            return new Input(tabType, courseId, date);
        }

        @Override
        public Map<String, Object> getParams() {
            return params;
        }
    }
}
