/*
 * Robolectric tests drive a CalendarView, a pager of month grids, against a local BackendServer
 * whose StudyRoutes hold one lesson at 19:00 on 2 April 2024. setUp points the stored host at that
 * server and records every listener callback as a string in events. It then loads the calendar
 * with 15 March 2024 as its date and with course days on 5 and 20 March. Helpers find the GridView
 * of a page by its month adapter and read the date text or dot of a cell, and awaitReplies gives
 * server replies time to reach the main thread. Tests then compare cells, events and the months
 * the server was asked for.
 */
package com.syronix.yike.study.coursetable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.homework.base.HostConfig;
import com.syronix.airclass.sale.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.StudyRoutes;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {
    /**
     * Listener callbacks in arrival order, such as "month 2024-04" or "bottom 40 true"; tests
     * clear it to drop what setUp produced.
     */
    private final List<String> events = new ArrayList<>();
    private BackendServer server;
    private StudyRoutes routes;
    private CalendarView calendar;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        routes = new StudyRoutes(server);
        Calendar april2 = Calendar.getInstance();
        // The route takes the lesson time in seconds, so the millisecond value is divided by 1000.
        april2.set(2024, Calendar.APRIL, 2, 19, 0);
        routes.addCourse(1, 1, "直播课", "数学").lesson(11, "第1讲", april2.getTimeInMillis() / 1000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host is committed before the CalendarView is constructed, and the month requests
        // checked through routes.monthsAsked reach this server.
        activity.getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
        calendar = new CalendarView(activity);
        activity.setContentView(calendar);
        // Both listeners are set before setCalendarData, so events keeps the first "bottom 40
        // false" callback from the initial load.
        calendar.setOnMoveBottomCourseListener((rowHeight, animation) -> events.add("bottom " + rowHeight + " " + animation));
        calendar.setOnStatusChangedListener(new CalendarView.StatusChangedListener() {
            @Override
            public void onDateSelected(String selectedDate) {
                events.add("date " + selectedDate);
            }

            @Override
            public void onMonthChanged(String monthTime) {
                events.add("month " + monthTime);
            }
        });
        // With 15 March 2024 as the date, page 99 is that month and cell 18 is the day marked "今";
        // the two date strings become that month's dots.
        calendar.setCalendarData(day(2024, Calendar.MARCH, 15), Arrays.asList("2024-03-05", "2024-03-20"));
        // Runs the work setCalendarData posted, so the grid is built and its callbacks delivered
        // before any test reads them.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static Calendar day(int year, int month, int date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, date);
        return calendar;
    }

    /** The day cells of the month shown on page. */
    private GridView grid(int page) {
        // The pager holds only pages near the current one, and its children are not in page order.
        // The page is therefore found by comparing each grid's adapter with that page's month
        // adapter, and a page that is not attached fails the test.
        for (int i = 0; i < calendar.getChildCount(); i++) {
            GridView grid = (GridView) calendar.getChildAt(i);
            if (grid.getAdapter() == ((CalendarView.ViewPagerAdapter) calendar.getAdapter()).getMonthAdapter(page)) {
                return grid;
            }
        }
        throw new AssertionError("page " + page + " not shown");
    }

    private static TextView date(GridView grid, int cell) {
        return grid.getChildAt(cell).findViewById(R.id.tv_date);
    }

    private static int dot(GridView grid, int cell) {
        return grid.getChildAt(cell).findViewById(R.id.v_dot).getVisibility();
    }

    /**
     * Forty rounds of a 25 ms sleep plus a main-looper drain, about one second, let background
     * replies arrive and their posted handlers run; the loop never stops early.
     */
    private void awaitReplies() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsTheMonthWithTodaySelectedAndCourseDots() {
        // 112 pages with March 2024 at index 99 put page 0 at December 2015 and the last page,
        // 111, at March 2025.
        assertEquals(112, calendar.getAdapter().getCount());
        assertEquals(99, calendar.getCurrentItem());
        GridView march = grid(99);
        // March 2024 starts on a Friday, Monday-first index 4. Cells 0 to 3 are blank, 1 March is
        // cell 4, 15 March is cell 18 and 31 March is cell 34, which fills 35 cells, or five rows.
        assertEquals(35, march.getCount());
        assertEquals("", date(march, 3).getText().toString());
        assertEquals("1", date(march, 4).getText().toString());
        assertEquals("31", date(march, 34).getText().toString());
        assertEquals("今", date(march, 18).getText().toString());
        assertTrue(date(march, 18).isSelected());
        assertEquals(Color.WHITE, date(march, 18).getCurrentTextColor());
        // Cell 8 is 5 March and cell 23 is 20 March, both course days; cell 9, 6 March, has no
        // dot.
        assertEquals(View.VISIBLE, dot(march, 8));
        assertEquals(R.drawable.live_senior_calendar_course_status_selector, shadowOf(date(march, 23).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, dot(march, 23));
        assertEquals(View.GONE, dot(march, 9));
        assertEquals(List.of("bottom 40 false"), events);
    }

    @Test
    public void reportsATappedDayButNotABlankCell() {
        // Cell 2 is a blank leading cell, so tapping it reports no date.
        grid(99).getChildAt(2).performClick();
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("date")));
        grid(99).getChildAt(23).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(events.contains("date 2024-03-20"));
        assertTrue(date(grid(99), 23).isSelected());
        assertFalse(date(grid(99), 18).isSelected());
    }

    @Test
    public void loadsTheDotsOfANewMonthOnce() throws Exception {
        events.clear();
        // Page 100 is April 2024, which is not in setCalendarData's list, so its dots come from
        // the server. 1 April is a Monday, which puts the 2 April lesson in cell 1 and 3 April in
        // cell 2.
        calendar.setCurrentItem(100);
        awaitReplies();
        assertEquals(List.of("month 2024-04", "bottom 40 true"), events);
        assertEquals(List.of("2024-04"), routes.monthsAsked);
        assertEquals(View.VISIBLE, dot(grid(100), 1));
        assertEquals(View.GONE, dot(grid(100), 2));

        // Leaving April and coming back does not ask again, so the list of months asked keeps one
        // entry.
        calendar.setCurrentItem(99);
        calendar.setCurrentItem(100);
        awaitReplies();
        assertEquals(List.of("2024-04"), routes.monthsAsked);
    }

    @Test
    public void jumpsToADateByCalendarOrByText() throws Exception {
        events.clear();
        assertTrue(calendar.selectCalendarDate(day(2024, Calendar.MAY, 10)));
        assertEquals(101, calendar.getCurrentItem());
        ShadowLooper.idleMainLooper();
        // The month change is reported twice, once for the page change and once for the date
        // selection, before the date itself.
        assertEquals(List.of("month 2024-05", "bottom 40 true", "month 2024-05", "date 2024-05-10"), events);

        calendar.setCurrentItem(100);
        assertTrue(calendar.selectDateString("2024-05-10"));
        assertEquals(101, calendar.getCurrentItem());
        awaitReplies();
        // From here only the requests made by setCurrentDateItem are counted, and jumping back to
        // March by date string asks the server for March.
        routes.monthsAsked.clear();
        calendar.setCurrentDateItem("2024-03-08");
        awaitReplies();
        assertEquals(99, calendar.getCurrentItem());
        assertEquals("date 2024-03-08", events.get(events.size() - 1));
        assertEquals(List.of("2024-03"), routes.monthsAsked);

        // With 15 January 2017 as the date, the range shrinks to 26 pages: page 13 is January
        // 2017, page 0 is December 2015 and page 25 is January 2018. December 2018 therefore lies
        // outside the range, and the selection fails without moving.
        calendar.setCalendarData(day(2017, Calendar.JANUARY, 15), new ArrayList<>());
        assertEquals(26, calendar.getAdapter().getCount());
        assertEquals(13, calendar.getCurrentItem());
        assertFalse(calendar.selectCalendarDate(day(2018, Calendar.DECEMBER, 1)));
        assertEquals(13, calendar.getCurrentItem());
    }

    @Test
    public void jumpsFromTheSelectedMonthAfterASwipeAndAcrossYears() {
        calendar.setCurrentItem(100);
        assertTrue(calendar.selectCalendarDate(day(2024, Calendar.MAY, 10)));
        assertEquals(101, calendar.getCurrentItem());
        // Jumps are counted from the month now selected, not the one first loaded: May 2024 is
        // page 101, March 2022 (26 months earlier) is 75, and February 2022 is 74.
        assertTrue(calendar.selectCalendarDate(day(2022, Calendar.MARCH, 10)));
        assertEquals(75, calendar.getCurrentItem());
        assertTrue(calendar.selectDateString("2022-02-10"));
        assertEquals(74, calendar.getCurrentItem());
    }

    @Test
    public void formatsAndParsesDateKeys() {
        // Months are zero-based, so 2 means March. A day of -1 drops the day part, and parseDate
        // also returns the month zero-based.
        assertEquals("2024-03-05", CalendarView.formatDate(2024, 2, 5));
        assertEquals("2024-03", CalendarView.formatDate(2024, 2, -1));
        assertEquals("2024-03-15", CalendarView.formatMillis(day(2024, Calendar.MARCH, 15).getTimeInMillis()));
        assertArrayEquals(new int[]{2024, 2, 5}, CalendarView.parseDate("2024-03-05"));
        // With weeks starting on Monday, Sunday is the last column, index 6.
        assertEquals(6, CalendarView.mondayFirstIndex(Calendar.SUNDAY));
        assertEquals("01", CalendarView.getMonthName(0));
    }
}
