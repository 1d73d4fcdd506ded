/*
 * Fetches the calendar week around a day by GET to "/course/stuinclassindex", sending date as
 * given. The reply fills the theme picture URL and the week's WeekCourseListItem list.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.net.model.v1.common.WeekCourseListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The student's lessons of the week around a day (yyyyMMdd), day by day, and the calendar card's
 * theme picture.
 */
public class Stuinclassindex {
    /**
     * theme and the list start non-null, so a reply without them gives an empty url and no days.
     */
    public Theme theme = new Theme();
    public List<WeekCourseListItem> weekCourseList = new ArrayList<>();

    public static class Theme {
        public String url = "";
    }

    public static class Input extends InputBase {
        private final String date;

        private Input(String date) {
            this.date = date;
            __aClass = Stuinclassindex.class;
            __url = "/course/stuinclassindex";
        }

        public static Input buildInput(String date) {
            return new Input(date);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            // The date is not checked here, so any text other than eight yyyyMMdd digits is sent
            // unchanged.
            params.put("date", date);
            return params;
        }
    }
}
