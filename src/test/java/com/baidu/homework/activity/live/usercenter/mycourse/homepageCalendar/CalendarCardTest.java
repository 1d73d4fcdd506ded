/*
 * Exercises the home calendar card: how the lesson card shows each lesson type, how the presenter
 * picks a day's first lesson and gets the card's button clicks, and the header's month, today
 * button, theme and day points. The card is built straight in a bare activity. Course objects come
 * from one Gson template whose type, video and homework fields are then changed per case. A
 * recording card subclass logs every showCourse call into calls, so presenter decisions can be
 * read back in order.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar.CalendarUtils;
import com.baidu.homework.activity.live.usercenter.mycourse.homepageCalendar.calendar.CalendarView;
import com.baidu.homework.common.net.model.v1.Stuinclassindex;
import com.baidu.homework.common.net.model.v1.common.WeekCourseListItem;
import com.google.gson.Gson;
import com.syronix.airclass.sale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarCardTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final HomepageCalendarView card = new HomepageCalendarView(activity);
    private final List<String> calls = new ArrayList<>();
    /**
     * Today's key in the same yyyyMMdd form the card and presenter use, for comparing dates.
     */
    private final String today = CalendarUtils.formatDate(new Date());

    /**
     * Video expiry a minute ahead keeps playback unexpired unless videoExpireFlag is set.
     */
    private static WeekCourseListItem.CourseListItem course(int lessonType) {
        WeekCourseListItem.CourseListItem course = new Gson().fromJson("{lessonName:'函数',onlineTime:'19:00',homeworkContent:'交作业',hasVideo:1}", WeekCourseListItem.CourseListItem.class);
        course.lessonType = lessonType;
        course.videoExpireTime = System.currentTimeMillis() + 60000;
        return course;
    }

    private String text(int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return card.findViewById(id).getVisibility();
    }

    private void show(WeekCourseListItem.CourseListItem course) {
        card.showCourse(true, "r", "今日", course);
    }

    /**
     * The day's remindMsg is its date, so a logged remind message shows which day the presenter
     * chose.
     */
    private static WeekCourseListItem day(String date, WeekCourseListItem.CourseListItem... courses) {
        WeekCourseListItem day = new WeekCourseListItem();
        day.date = date;
        day.courseList.addAll(Arrays.asList(courses));
        day.remindMsg = date;
        return day;
    }

    @Test
    public void lessonCardFollowsTheLessonType() {
        show(course(2));
        // Lesson type 2 shows 直播中 with the room button selected.
        assertEquals("19:00 直播中 今日 函数", text(R.id.live_calendar_coursestatus_title) + " " + text(R.id.live_homepage_coursetitle) + " " + text(R.id.live_calendar_coursetitle));
        assertTrue(card.findViewById(R.id.live_calendar_coursestatus_room).isSelected());

        // not started: counts down, and shows as living from half an hour before
        WeekCourseListItem.CourseListItem soon = course(3);
        // 1803 s ahead is just over the 1800 s half hour, so the card shows "开课". Six looper
        // seconds bring the start within the half hour, and the countdown switches the title to
        // 直播中.
        soon.startTime = System.currentTimeMillis() / 1000 + 1803;
        show(soon);
        assertEquals("19:00 开课", text(R.id.live_calendar_coursestatus_title));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("19:00 直播中", text(R.id.live_calendar_coursestatus_title));

        show(course(5));
        // Lesson type 5 hides the room button.
        assertEquals(View.GONE, visibility(R.id.live_calendar_coursestatus_room));

        WeekCourseListItem.CourseListItem ended = course(7);
        ended.hasVideo = 0;
        show(ended);
        assertEquals("已结束", text(R.id.live_calendar_coursestatus_title));
        card.findViewById(R.id.live_calendar_coursestatus_end_spoint).performClick();
        // A finished lesson with no video still shows 已结束, and tapping its end point toasts that
        // the replay is not ready.
        assertEquals("回放未生成，稍后再试一下吧", ShadowToast.getTextOfLatestToast());
        ended.hasVideo = 1;
        ended.videoExpireFlag = 1;
        show(ended);
        // With the video present but videoExpireFlag 1, the title becomes 已过期.
        assertEquals("已过期", text(R.id.live_calendar_coursestatus_title));

        show(course(1));
        // Type 1 shows the homework text, visible (0); a newHomeworkStatus of 10 hides it.
        assertEquals("交作业 0", text(R.id.live_calendar_coursestatus_task) + " " + visibility(R.id.live_calendar_coursestatus_task));
        WeekCourseListItem.CourseListItem done = course(1);
        done.newHomeworkStatus = 10;
        show(done);
        assertEquals(View.GONE, visibility(R.id.live_calendar_coursestatus_task));

        card.showCourse(true, "没有课", "今日", null);
        // With a null course the card shows the remind message in the empty view and its own title
        // 今日课程 instead of the given 今日. It also shows the unable item (0) and hides the enable
        // item (8).
        assertEquals("没有课 今日课程 0 8", text(R.id.live_calendar_lesson_nodata) + " " + text(R.id.live_homepage_coursetitle) + " "
                + visibility(R.id.live_calendar_course_item_unable) + " " + visibility(R.id.live_calendar_course_item_enable));
    }

    @Test
    public void presenterShowsTheDaysFirstLessonAndHearsTheButtons() {
        WeekCourseListItem.CourseListItem first = course(3);
        // Starts two hours out, and it is the first lesson of the first day; the third day is
        // today.
        first.startTime = System.currentTimeMillis() / 1000 + 7200;
        List<WeekCourseListItem> week = Arrays.asList(day("20240307", first, course(1)), day("20240308"), day(today, course(1)));
        HomepageCalendarView recording = new HomepageCalendarView(activity) {
            @Override
            public void showCourse(boolean hasCourse, String remindMsg, String recommendMsg, WeekCourseListItem.CourseListItem course) {
                calls.add(hasCourse + " " + remindMsg + " " + (course == first ? "first" : course == null ? "none" : "other"));
                super.showCourse(hasCourse, remindMsg, recommendMsg, course);
            }
        };
        HomepageCalendarPresenter shown = new HomepageCalendarPresenter(recording, week);
        shown.showDate("20240307");
        shown.showDate("20240308");
        // showDate shows a day's first course, and a day without courses gives hasCourse false and
        // a null course.
        assertEquals("[true 20240307 first, false 20240308 none]", calls.toString());

        calls.clear();
        recording.setPresenter(new HomepageCalendarPresenter(recording, week) {
            @Override
            public void onCourseAction(int viewId, WeekCourseListItem.CourseListItem course, Object tag, String date) {
                calls.add((viewId == R.id.live_calendar_coursestatus_room ? "room " : viewId == R.id.live_calendar_coursestatus_playback ? "playback " : "? ")
                        + (course == first) + " " + tag + " " + date.equals(today));
            }
        });
        recording.showCourse(true, "r", "今日", first);
        recording.findViewById(R.id.live_calendar_coursestatus_room).performClick();
        recording.showCourse(true, "r", "今日", course(1));
        recording.findViewById(R.id.live_calendar_coursestatus_playback).performClick();
        // The room click passes the lesson with tag 3 and today's date; the playback click on the
        // type-1 lesson passes that other lesson.
        assertEquals("[true r first, room true 3 true, true r other, playback false true true]", calls.toString());

        // the header: a month away from today offers the today button, which goes back to today
        calls.clear();
        // A date in another month than today's shows its month, reveals the today button and logs
        // that the button was shown under the nlog tag.
        recording.updateMonthHeader(CalendarUtils.parseDate("20240303"));
        assertEquals("03月", ((TextView) recording.findViewById(R.id.tv_calendar_month)).getText().toString());
        ImageView todayButton = recording.findViewById(R.id.img_scrollto_today);
        assertEquals(View.VISIBLE, todayButton.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("nlog").get(ShadowLog.getLogsForTag("nlog").size() - 1).msg.startsWith("LIVE_INDEX_CALENDAR_TODAY_BUTTON_SHOWED"));
        todayButton.performClick();
        assertEquals(View.GONE, todayButton.getVisibility());
        // Clicking today hides the button and has the presenter show today's day and its one
        // lesson.
        assertEquals("[true " + today + " other]", calls.toString());
    }

    @Test
    public void headerShowsTheThemeAndPointsTheDays() {
        Stuinclassindex.Theme theme = new Stuinclassindex.Theme();
        // An empty theme URL leaves the built-in background drawable.
        theme.url = "";
        card.setCalendarviewBackground(theme);
        ImageView background = card.findViewById(R.id.homepage_calendar_bg);
        assertEquals(R.drawable.live_homepage_calendar_bg, shadowOf(background.getDrawable()).getCreatedFromResId());

        CalendarView days = card.findViewById(R.id.live_homepage_calendarview);
        assertEquals(7, days.getChildCount());
        days.scrollToDate("20240305");
        card.setPointTime("20240301", "20240307");
        StringBuilder pointed = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            pointed.append(days.getChildAt(i).findViewById(R.id.recycle_img_calendar_day).getVisibility() == View.VISIBLE ? "x" : "-");
        }
        // 20240305 sits in the week 0304 to 0310, so the points 0301 to 0307 mark the first four
        // cells.
        assertEquals("xxxx---", pointed.toString());
    }
}
