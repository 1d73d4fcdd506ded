/*
 * Exercises the study tab end to end: IndexActivity loads its course lists from a local
 * BackendServer. Tapping rows, day-strip entries and the timetable button opens the routed
 * screens, which are then built from the captured intents and checked. setUp stores two courses
 * and points the application's host preference at the server: a live maths course with lessons
 * today, tomorrow and the day after, and a writing course with packageId 5. Replies arrive on
 * other threads, so every wait goes through await, which polls a condition while draining the main
 * looper. Row helpers read lesson names or course-card titles, so assertions compare plain
 * strings.
 */
package com.syronix.yike.study.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.base.HostConfig;
import com.syronix.airclass.sale.R;
import com.syronix.yike.study.coursehome.CourseHomeActivity;
import com.syronix.yike.study.coursetable.CalendarView;
import com.syronix.yike.study.coursetable.MyCourseTableActivity;
import com.syronix.yike.study.tab.view.course.CoursePagerAdapter;
import com.syronix.yike.study.tab.view.course.StudyViewPager;
import com.syronix.yike.study.write.CourseHomeWriteActivity;
import com.syronix.yike.study.write.model.WriteInputInfo;
import com.syronix.yike.study.write.view.CustomNestedScrollView1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.StudyRoutes;

@RunWith(RobolectricTestRunner.class)
public class StudyTabFragmentTest {
    private BackendServer server;
    private StudyRoutes routes;
    private long today;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        routes = new StudyRoutes(server);
        // Seconds now, rounded down to a whole minute by dividing by 60 and multiplying back;
        // lesson times are offset from it in days of 86400 seconds.
        today = System.currentTimeMillis() / 1000 / 60 * 60;
        routes.addCourse(1, 1, "直播课", "数学思维").lesson(11, "图形的规律", today).lesson(12, "数的拆分", today + 86400).lesson(13, "分类", today + 2 * 86400).subTitle = "第3讲";
        routes.addCourse(2, 2, "写字课", "硬笔书法").packageId = 5;
        // Stored in the application's preferences rather than an activity's, since each test
        // builds its activities later.
        RuntimeEnvironment.getApplication().getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 20 ms, about two seconds, stopping as soon as the condition holds;
        // the final assert fails the test if it never did.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the rows the list shows. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Lesson rows carry study_lesson_name while course cards have only study_card_title,
            // so the presence of the name view decides which text is read; only attached children
            // are seen.
            TextView text = row.findViewById(row.findViewById(R.id.study_lesson_name) != null ? R.id.study_lesson_name : R.id.study_card_title);
            rows.add(text.getText().toString());
        }
        return rows;
    }

    /** Whether each shown lesson row's date says "今天". */
    private static List<Boolean> todays(RecyclerView list) {
        List<Boolean> todays = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView date = list.getChildAt(i).findViewById(R.id.study_lesson_date);
            if (date != null) {
                // Rows without a date view, such as course cards, are skipped, so the result lines
                // up with lesson rows only.
                todays.add(date.getText().toString().endsWith(" 今天"));
            }
        }
        return todays;
    }

    /** Every row of the list, a lesson with its date text, as the list binds it. */
    private static List<String> allRows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Binds every adapter position into a fresh holder instead of reading attached children,
        // so rows scrolled out of view are compared too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            TextView date = holder.itemView.findViewById(R.id.study_lesson_date);
            TextView name = holder.itemView.findViewById(date != null ? R.id.study_lesson_name : R.id.study_card_title);
            rows.add((date != null ? date.getText() + " " : "") + name.getText());
        }
        return rows;
    }

    /** The shown row whose title is name. */
    private static View row(RecyclerView list, String name) {
        // Takes the position among attached children from rows(), so the named row must be on
        // screen.
        return list.getChildAt(rows(list).indexOf(name));
    }

    private static String startedScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myCoursesTabShowsTheLessonsByDayAndTheCoursesAndOpensTheirScreens() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TabHost host = activity.findViewById(android.R.id.tabhost);
        // Tab 1 shows the study list, which loads from the server, so the test waits until the
        // list exists and has attached rows.
        host.setCurrentTab(1);
        ShadowLooper.idleMainLooper();
        await(() -> activity.findViewById(R.id.study_course_list) != null && ((RecyclerView) activity.findViewById(R.id.study_course_list)).getChildCount() > 0);
        RecyclerView list = activity.findViewById(R.id.study_course_list);
        // The adapter has five items, but only four attached rows are read: the live course's
        // three lessons, then its course card.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(List.of("图形的规律", "数的拆分", "分类", "数学思维"), rows(list));
        TextView firstDate = list.getChildAt(0).findViewById(R.id.study_lesson_date);
        assertTrue(firstDate.getText().toString().endsWith(" 今天"));
        RecyclerView days = activity.findViewById(R.id.study_day_strip);
        // One day-strip entry for each of the three lesson days, with today's entry selected
        // first.
        assertEquals(3, days.getChildCount());
        assertTrue(days.getChildAt(0).isSelected());

        // only today's row says "今天", however many days are chosen
        days.getChildAt(2).performClick();
        await(() -> rows(list).get(0).equals("分类"));
        days.getChildAt(1).performClick();
        await(() -> rows(list).get(0).equals("数的拆分"));
        assertEquals(List.of(false, false), todays(list));
        assertTrue(days.getChildAt(1).isSelected());

        // A lesson row opens the course home. After moving to the third day, the writing course's
        // card opens the writing home, and its intent is used below to build that screen.
        row(list, "数的拆分").performClick();
        assertEquals(CourseHomeActivity.class.getName(), startedScreen(activity));
        days.getChildAt(2).performClick();
        await(() -> rows(list).get(0).equals("分类"));
        row(list, "硬笔书法").performClick();
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseHomeWriteActivity.class.getName(), write.getComponent().getClassName());
        // the writing home's banner stays for its own height of scroll, then leaves
        Activity writing = Robolectric.buildActivity(CourseHomeWriteActivity.class, write).setup().get();
        CustomNestedScrollView1 scroll = writing.findViewById(R.id.study_write_scroll);
        // The list is made 3000 pixels tall, so the scroll view has room to move past the banner.
        writing.findViewById(R.id.recycler_view).getLayoutParams().height = 3000;
        writing.findViewById(R.id.recycler_view).requestLayout();
        ShadowLooper.idleMainLooper();
        scroll.scrollTo(0, 100);
        assertEquals(0, writing.findViewById(R.id.relBannerParent).getTop());
        assertFalse(scroll.isBannerOffscreen());
        scroll.scrollTo(0, 1000);
        assertTrue(scroll.isBannerOffscreen());
        days.getChildAt(0).performClick();
        await(() -> rows(list).get(0).equals("图形的规律"));
        assertEquals(List.of(true, false, false), todays(list));
        // in a tab with no lesson today, a tapped day's lessons come in place: today's header and
        // every other day stay as they were
        routes.addCourse(3, 2, "写字课", "楷书").lesson(31, "横与竖", today - 86400).lesson(32, "撇与捺", today + 86400).lesson(33, "点", today + 3 * 86400);
        StudyViewPager pager = activity.findViewById(R.id.study_view_pager);
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        View writePage = ((CoursePagerAdapter) pager.getAdapter()).peekFragment(2).requireView();
        RecyclerView writeList = writePage.findViewById(R.id.study_course_list);
        // The writing tab has six items; the row at index 1 is today's placeholder, with date text
        // ending "今天" and name "暂无课程".
        await(() -> writeList.getAdapter().getItemCount() == 6);
        List<String> before = allRows(writeList);
        assertTrue(before.get(1).endsWith(" 今天 暂无课程"));
        ((RecyclerView) writePage.findViewById(R.id.study_day_strip)).getChildAt(2).performClick();
        await(() -> rows(writeList).get(0).equals("点"));
        assertEquals(before, allRows(writeList));
        ((RecyclerView) writePage.findViewById(R.id.study_day_strip)).getChildAt(0).performClick();
        await(() -> rows(writeList).get(0).equals("横与竖"));
        assertEquals(before, allRows(writeList));
        activity.findViewById(R.id.study_timetable).performClick();
        Intent timetable = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCourseTableActivity.class.getName(), timetable.getComponent().getClassName());
        // every day of a month of 4 (Feb 2021), 5 (Mar 2024) or 6 rows (Mar 2025) stays above the list
        Activity table = Robolectric.buildActivity(MyCourseTableActivity.class, timetable).setup().get();
        CalendarView calendar = table.findViewById(R.id.study_table_calendar);
        await(() -> calendar.getAdapter() != null);
        // Each entry is year, zero-based month and expected row count. February 2021 starts on a
        // Monday and has 28 days, giving four rows. March 2024 starts on a Friday and needs 35
        // cells, five rows. March 2025 starts on a Saturday (index 5) and needs 36 cells, six
        // rows.
        for (int[] month : new int[][]{{2021, 1, 4}, {2024, 2, 5}, {2025, 2, 6}}) {
            CalendarView.ViewPagerAdapter pages = (CalendarView.ViewPagerAdapter) calendar.getAdapter();
            int page = 0;
            // Scans from page 0 to the page whose month calendar has that year and month.
            while (pages.getMonthCalendar(page).get(Calendar.YEAR) != month[0] || pages.getMonthCalendar(page).get(Calendar.MONTH) != month[1]) {
                page++;
            }
            // Moving without a smooth scroll and then running one second of looper time lets the
            // new page lay out before it is measured.
            calendar.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            GridView grid = (GridView) calendar.getChildAt(0);
            // Children are not in page order, so the grid is matched by its adapter, as in
            // CalendarViewTest.
            for (int i = 0; grid.getAdapter() != pages.getMonthAdapter(page); i++) {
                grid = (GridView) calendar.getChildAt(i);
            }
            View last = grid.getChildAt(grid.getChildCount() - 1);
            int[] day = new int[2];
            int[] lessons = new int[2];
            last.getLocationInWindow(day);
            table.findViewById(R.id.recycler_view).getLocationInWindow(lessons);
            // Rows are 40 pixels each, so the last cell's bottom is the row count times 40, and
            // its window position must end at or above the top of the lesson list.
            assertEquals(month[2] * 40, last.getBottom());
            assertTrue(day[1] + last.getHeight() <= lessons[1]);
        }

        // After switching to another tab and back, the study list must fill with rows again.
        host.setCurrentTab(2);
        host.setCurrentTab(1);
        ShadowLooper.idleMainLooper();
        await(() -> ((RecyclerView) activity.findViewById(R.id.study_course_list)).getChildCount() > 0);
    }

    @Test
    public void routedScreensShowTheirCourse() throws Exception {
        // Each routed screen is built directly from an intent carrying the extras the router would
        // set, then waits for server data to fill its header.
        Activity home = Robolectric.buildActivity(CourseHomeActivity.class, new Intent().putExtra("courseId", 1L)).setup().get();
        await(() -> ((TextView) home.findViewById(R.id.study_header_title)).getText().toString().equals("数学思维"));
        assertEquals(List.of("图形的规律", "数的拆分", "分类"), rows(home.findViewById(R.id.recycler_view)));

        Activity write = Robolectric.buildActivity(CourseHomeWriteActivity.class,
                new Intent().putExtra("input", new WriteInputInfo(2, "push", "a", 0, 5))).setup().get();
        await(() -> ((TextView) write.findViewById(R.id.study_header_title)).getText().toString().equals("硬笔书法"));

        // With isTomorrow set, the timetable shows only the day after today, whose single lesson
        // is "数的拆分".
        Activity table = Robolectric.buildActivity(MyCourseTableActivity.class, new Intent().putExtra("isTomorrow", true)).setup().get();
        RecyclerView lessons = table.findViewById(R.id.recycler_view);
        await(() -> lessons.getChildCount() == 1);
        assertEquals(List.of("数的拆分"), rows(lessons));
    }
}
