/*
 * Reply model and request for one month's class dates; Input sends the month as its only
 * parameter.
 */
package com.syronix.yike.study.coursetable.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The days of one month ("yyyy-MM-dd") on which the user has a lesson.
 */
public class MonthTimeTable {
    /**
     * Starts as an empty list, not null.
     */
    public List<String> classDateList = new ArrayList<>();

    public static class Input extends InputBase {
        private final String month;

        private Input(String month) {
            this.month = month;
            // Sets the base's __aClass to this reply class and its __url to the month timetable
            // path.
            __aClass = MonthTimeTable.class;
            __url = "/study/monthtimetable";
        }

        /** month: "yyyy-MM" */
        public static Input buildInput(String month) {
            return new Input(month);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("month", month);
            return params;
        }

        @Override
        public String toString() {
            // For a month M this reads "/study/monthtimetable?month=M", with the path taken from
            // __url.
            return __url + "?month=" + month;
        }
    }
}
