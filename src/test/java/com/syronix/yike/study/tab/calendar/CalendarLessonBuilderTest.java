/*
 * Unit tests for CalendarLessonBuilder and CourseCardHolder. CalendarLessonBuilder flattens
 * per-day lesson lists into one list with date labels, a today entry and a total height.
 * CourseCardHolder picks labels, titles and an avatar from a course card. The day helper builds
 * days in March 2024, which are passed in with "now" in seconds. The tests then inspect the flat
 * list, the selected lesson and the lessons of the selected date, including splicing a day's
 * lessons in with refreshCalendar.
 */
package com.syronix.yike.study.tab.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syronix.yike.study.tab.helper.LessonHeightHelper;
import com.syronix.yike.study.tab.model.LivingLessonInfo;
import com.syronix.yike.study.tab.model.StudyCourseInfo;
import com.syronix.yike.study.tab.model.SyLabelListItem;
import com.syronix.yike.study.tab.model.SyTeacherListItem;
import com.syronix.yike.study.tab.model.TimeTableInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarLessonBuilderTest {
    /** Seconds at the start of a day of March 2024. */
    private static long march(int date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, date, 0, 0, 0);
        // getInstance keeps the current millisecond field, and integer division by 1000 drops it,
        // so the result is the exact second of local midnight.
        return calendar.getTimeInMillis() / 1000;
    }

    private static TimeTableInfo.SyDateLessonListItem day(int date, LivingLessonInfo... lessons) {
        TimeTableInfo.SyDateLessonListItem day = new TimeTableInfo.SyDateLessonListItem();
        day.exactDate = march(date);
        // A mutable copy, since List.of returns a fixed list.
        day.syLessonList = new ArrayList<>(List.of(lessons));
        return day;
    }

    @Test
    public void buildsOneListOfTheDaysWithTodaysHeaderInPlace() {
        LivingLessonInfo l1 = new LivingLessonInfo(), l2 = new LivingLessonInfo(), l3 = new LivingLessonInfo();
        // Now is 01:00 on 7 March, a day with no lessons between the two lesson days, so the
        // builder inserts a type 2 header between 5 and 9 March.
        CalendarLessonBuilder builder = new CalendarLessonBuilder().buildCalendar(List.of(day(5, l1, l2), day(9, l3)), new ArrayList<>(), march(7) + 3600);
        List<LivingLessonInfo> lessons = builder.getLessons();
        LivingLessonInfo header = lessons.get(2);
        assertEquals(List.of(l1, l2, header, l3), lessons);
        assertEquals("3月5日 周二", l1.getDateText());
        // Only a day's first lesson carries the date; later lessons on the same day get an empty
        // label.
        assertEquals("", l2.getDateText());
        assertEquals(2, header.getItemType());
        assertEquals("3月7日 今天", header.getDateText());
        assertEquals("3月9日 周六", l3.getDateText());
        assertSame(header, builder.getSelectedLesson());
        assertEquals(List.of(header), builder.getDateLessons());
        int height = 0;
        for (LivingLessonInfo lesson : lessons) {
            height += LessonHeightHelper.companion.getInstance().getHeight(lesson);
        }
        // The total height is the sum of the LessonHeightHelper heights of every entry, header
        // included.
        assertEquals(height, builder.getTotalHeight());

        LivingLessonInfo t1 = new LivingLessonInfo();
        // The same builder is rebuilt with a lesson on 7 March, which is also passed as the second
        // list. The new result replaces the earlier list: there is no header, and that lesson is
        // labelled today and selected.
        builder.buildCalendar(List.of(day(5, l1), day(7, t1), day(9, l3)), List.of(t1), march(7) + 3600);
        assertEquals(List.of(l1, t1, l3), builder.getLessons());
        assertEquals("3月7日 今天", t1.getDateText());
        assertSame(t1, builder.getSelectedLesson());

        // Null for both lists still yields a list whose first entry has type 101.
        assertEquals(101, new CalendarLessonBuilder().buildCalendar(null, null, march(7)).getLessons().get(0).getItemType());
    }

    @Test
    public void aDayOfAnotherMonthWithTodaysNumberIsNotToday() {
        LivingLessonInfo february = new LivingLessonInfo(), l3 = new LivingLessonInfo();
        TimeTableInfo.SyDateLessonListItem february7 = day(7, february);
        // 29 days before 7 March 2024 is 7 February, since February 2024 has 29 days: the same day
        // number in a different month.
        february7.exactDate -= 29 * 86400;
        CalendarLessonBuilder builder = new CalendarLessonBuilder().buildCalendar(List.of(february7, day(9, l3)), new ArrayList<>(), march(7) + 3600);
        assertEquals("2月7日 周三", february.getDateText());
        // Today's header still goes in at index 1, between the February day and 9 March, and is
        // selected.
        assertEquals(2, builder.getLessons().get(1).getItemType());
        assertEquals(2, builder.getSelectedLesson().getItemType());
    }

    @Test
    public void splicesADaysLessonsInPlaceOfTheEmptyRow() {
        CalendarLessonBuilder builder = new CalendarLessonBuilder().buildCalendar(new ArrayList<>(), null, march(7));
        ArrayList<LivingLessonInfo> lessons = builder.getLessons();
        // A separate copy, so the test can show that refreshCalendar edits both lists it is given.
        ArrayList<LivingLessonInfo> pinned = new ArrayList<>(lessons);
        LivingLessonInfo n1 = new LivingLessonInfo(), n2 = new LivingLessonInfo();
        // The time argument, 9 March, is what labels n1 as today, and both new lessons get the day
        // number "9".
        builder.refreshCalendar(lessons, pinned, null, n1, new ArrayList<>(List.of(n1, n2)), march(9), true);
        assertEquals(List.of(n1, n2), lessons);
        assertEquals(List.of(n1, n2), pinned);
        assertEquals("3月9日 今天", n1.getDateText());
        assertEquals("9", n1.getDate());
        assertEquals("9", n2.getDate());
        assertSame(n1, builder.getSelectedLesson());
        assertEquals(List.of(n1, n2), builder.getDateLessons());
    }

    @Test
    public void courseCardTakesItsLabelsTitlesAndFirstTeachersAvatar() {
        StudyCourseInfo.SyclCourseListItem.SyclCardInfo info = new StudyCourseInfo.SyclCourseListItem.SyclCardInfo();
        info.syclLabelList = new ArrayList<>();
        for (int type = 0; type < 4; type++) {
            SyLabelListItem label = new SyLabelListItem();
            label.type = type;
            info.syclLabelList.add(label);
        }
        info.title = "数学";
        info.subTitle = "第3讲";
        StudyCourseInfo.SyclCourseListItem.SyclCardInfo.SyclTeacherInfo teachers = new StudyCourseInfo.SyclCourseListItem.SyclCardInfo.SyclTeacherInfo();
        teachers.syclMainTeacherList = new ArrayList<>(List.of(new SyTeacherListItem(), new SyTeacherListItem()));
        teachers.syclMainTeacherList.get(0).teacherAvatar = "url1";

        CourseCardHolder card = new CourseCardHolder();
        card.bindCardInfo(null);
        // A null card plus an empty teacher info leave the second avatar empty and no type-two
        // label.
        card.updateTeacherAvatar(new StudyCourseInfo.SyclCourseListItem.SyclCardInfo.SyclTeacherInfo());
        assertEquals("", card.getTeacherAvatar2());
        assertFalse(card.getHasTypeTwoLabel());

        card.bindCardInfo(info);
        card.updateTeacherAvatar(teachers);
        // getLabels returns only the type 0 and type 1 labels, while the flags still report types
        // 2 and 3.
        assertEquals(List.of(info.syclLabelList.get(0), info.syclLabelList.get(1)), card.getLabels());
        assertTrue(card.getHasTypeTwoLabel());
        assertTrue(card.getHasTypeThreeLabel());
        assertEquals("数学 第3讲", card.getTitle() + " " + card.getSubTitle());
        // getTeacherAvatar2 takes the first main teacher's avatar; the second teacher has none
        // set.
        assertEquals("url1", card.getTeacherAvatar2());
    }
}
