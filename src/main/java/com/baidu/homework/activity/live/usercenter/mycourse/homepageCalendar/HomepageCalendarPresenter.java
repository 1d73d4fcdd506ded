/*
 * Holds the week's course entries and the calendar view they feed. showDate finds the entries for
 * a date string and calls the view's showCourse with that day's first course, or with no course
 * when the day's list is empty. The two click callbacks have empty bodies.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar;

import com.baidu.homework.common.net.model.v1.common.WeekCourseListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HomepageCalendarPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<WeekCourseListItem> weekCourseList;
    private HomepageCalendarView view;

    public HomepageCalendarPresenter(HomepageCalendarView view, List<WeekCourseListItem> weekCourseList) {
        this.view = view;
        this.weekCourseList = weekCourseList;
    }

    /**
     * Scans every entry and does not stop at the first match, so if two entries share a date, the
     * last one's showCourse call is the one left on screen. date must be non-null because equals
     * is called on it.
     */
    public void showDate(String date) {
        if (PatchProxy.proxy(new Object[]{date}, this, changeQuickRedirect, false, 2901, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        for (WeekCourseListItem item : this.weekCourseList) {
            if (date.equals(item.date)) {
                if (item.courseList.size() == 0) {
                    this.view.showCourse(false, item.remindMsg, item.recommendMsg, null);
                } else {
                    this.view.showCourse(true, item.remindMsg, item.recommendMsg, item.courseList.get(0));
                }
            }
        }
    }

    public void onResubmitClick(String from) {
    }

    public void onCourseAction(int viewId, WeekCourseListItem.CourseListItem courseListItem, Object tag, String currentDate) {
    }
}
