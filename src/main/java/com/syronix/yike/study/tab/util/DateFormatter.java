/*
 * Turns second-based times into the lesson list's date texts through a Calendar in the device's
 * default time zone. Callers reach the methods through the single Companion instance,
 * DateFormatter.companion.
 */
package com.syronix.yike.study.tab.util;

import java.util.Calendar;

/**
 * Date texts of the lesson list; times are seconds since 1970.
 */
public final class DateFormatter {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private static final String WEEKDAYS = "日一二三四五六";

        private Companion() {
        }

        private static Calendar calendar(long seconds) {
            Calendar calendar = Calendar.getInstance();
            // Calendar takes milliseconds, so seconds are multiplied by 1000; e.g. 86400 becomes
            // 86400000, one day after 1970.
            calendar.setTimeInMillis(seconds * 1000);
            return calendar;
        }

        public int getDay(long seconds) {
            return calendar(seconds).get(Calendar.DAY_OF_MONTH);
        }

        /** e.g. "3月7日" */
        public String formatDate(long seconds) {
            Calendar calendar = calendar(seconds);
            // Calendar.MONTH counts from 0, hence the +1 for March to read 3.
            return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        }

        /** Calendar.DAY_OF_WEEK (1 Sunday .. 7 Saturday) as its Chinese name, e.g. "六". */
        public String formatWeekday(int dayOfWeek) {
            return String.valueOf(WEEKDAYS.charAt(dayOfWeek - 1));
        }
    }
}
