/*
 * Shows seven DayView cells, Monday to Sunday, for the week holding a given yyyyMMdd date; the
 * constructor shows the current week. scrollToDate rebuilds the cells from scratch. The other
 * methods walk the cells by their date keys, so they affect only the week shown and must run after
 * each rebuild.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.homework.common.net.model.v1.common.WeekCourseListItem;
import com.baidu.homework.common.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The calendar card's strip of days: the week (from Monday) that holds the date it was scrolled
 * to, today marked "今", and the pointed days (a range of yyyyMMdd keys) selected.
 */
public class CalendarView extends LinearLayout {
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollToDate(CalendarUtils.formatDate(new Date(TimeUtils.now())));
    }

    public void scrollToDate(String date) {
        // Old cells are dropped here, so course marks and selection from earlier calls are lost
        // and must be set again.
        removeAllViews();
        Calendar day = CalendarUtils.parseCalendar(date);
        CalendarUtils.setMonday(day);
        String today = CalendarUtils.formatDate(new Date(TimeUtils.now()));
        // One Calendar is shared by all the cells and moves forward a day after each one is built.
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            DayView cell = new DayView(getContext());
            cell.setTimeRange(day);
            // DayView's own colours, its selected background and a white dot on the card's green
            cell.setTheme("#FFFFFF", "#4cc760", "", "#FFFFFF");
            cell.setDay(true, true);
            if (cell.getDateKey().equals(today)) {
                cell.setTodayText();
            }
            // Width 0 with weight 1 splits the row into seven equal columns.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Marks each shown day that has lessons in the week's answer. */
    public void setDayCourseStatus(List<WeekCourseListItem> week) {
        for (int i = 0; i < getChildCount(); i++) {
            DayView cell = (DayView) getChildAt(i);
            boolean hasCourse = false;
            for (WeekCourseListItem day : week) {
                // The OR stays true once any entry matches the cell's date with a non-empty course
                // list, so duplicate dates do no harm.
                hasCourse |= day.date.equals(cell.getDateKey()) && !day.courseList.isEmpty();
            }
            cell.setDayCourseStatus(hasCourse);
        }
    }

    /** Selects the shown days from start to end; the cells keep their own theme colours. */
    public void setPointTimeColor(int color, String start, String end) {
        for (int i = 0; i < getChildCount(); i++) {
            DayView cell = (DayView) getChildAt(i);
            String key = cell.getDateKey();
            // Plain string comparison works because fixed-width yyyyMMdd keys sort in date order;
            // both start and end are inclusive.
            cell.setSelect(key.compareTo(start) >= 0 && key.compareTo(end) <= 0);
        }
    }
}
