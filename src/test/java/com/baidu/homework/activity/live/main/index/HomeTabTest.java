/*
 * Robolectric tests for the home tab. They cover the pager adapter's pages per subject, the
 * replacement of pages on a new grade, the error view and its retry, and a full start of
 * IndexActivity against a local BackendServer filled by the shared fill method. The full start
 * checks the home page's content, the calendar dots, and the tab strip's styling, indicator,
 * clicks and saved state. settle waits on real time as well as the main looper, because responses
 * arrive from other threads.
 */
package com.baidu.homework.activity.live.main.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.live.main.coursepage.LiveCourseFragment;
import com.baidu.homework.activity.live.main.view.index.CustomViewPager;
import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.GoodsGetskucate;
import com.baidu.homework.common.ui.widget.LiveHomeErrorWebview;
import com.baidu.homework.homepage.LiveHomePageFragment;
import com.google.gson.Gson;
import com.syronix.airclass.sale.R;

import backend.BackendServer;
import backend.HomeRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Renders a tab as "title colour size", with " bold" added for fake-bold text, so a selected
     * tab reads as its title followed by ff2ed1a0 18 bold.
     */
    private static String style(TextView tab) {
        return tab.getText() + " " + Integer.toHexString(tab.getCurrentTextColor()) + " " + (int) tab.getTextSize() + (tab.getPaint().isFakeBoldText() ? " bold" : "");
    }

    @Test
    public void adapterMakesOnePagePerSubjectOfTheGrade() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSharedPreferences("settings", 0).edit().putString("LivePreference.KEY_USER_EDUCATIONAL_SYSTEM", "54-edu-system").commit();
        LiveMainPagerAdapter adapter = new LiveMainPagerAdapter(activity.getSupportFragmentManager());
        // Five subjects are given; only the second has a title and an index URL.
        GoodsGetskucate.CateList.XuebuListItem.GradeListItem grade = new Gson().fromJson("{subjectList:[{subjectId:1,subjectName:'推荐'},"
                + "{subjectId:2,subjectName:'数学',subjectIndexUrl:'https://h/m?x=1'},{subjectId:3},{subjectId:4},{subjectId:5}]}", GoodsGetskucate.CateList.XuebuListItem.GradeListItem.class);
        adapter.updateGrade(5, grade, true, false);
        // The adapter makes one page per subject; page 1 has subject id 2, and a position past the
        // end gives id 0.
        assertEquals("5 数学 2 0", adapter.getCount() + " " + adapter.getPageTitle(1) + " " + adapter.getSubjectId(1) + " " + adapter.getSubjectId(9));
        LiveHomePageFragment home = (LiveHomePageFragment) adapter.getItem(0);
        // Page 0 is the home page, carrying the grade and the first subject's id.
        assertEquals("5 1", home.getArguments().getInt("gradeId") + " " + home.getArguments().getInt("subjectId"));
        LiveCourseFragment course = (LiveCourseFragment) adapter.getItem(1);
        // Other pages open the subject's index URL with an isFiveAndFour parameter joined by "&"
        // to its existing query, and getItem returns the same instance on a second call.
        assertEquals("https://h/m?x=1&isFiveAndFour=1 数学", course.getArguments().getString("url") + " " + course.getArguments().getString("subjectName"));
        assertSame(course, adapter.getItem(1));
        // cached pages are found by position, however few are cached
        adapter.updateGrade(5, grade, true, false);
        // The second updateGrade emptied the cache, so position 3 is null until getItem makes it
        // again. Position 2 stays null because it is never asked for.
        assertNull(adapter.getCachedFragment(3));
        adapter.getItem(0);
        Fragment fourth = adapter.getItem(3);
        adapter.getItem(4);
        assertSame(fourth, adapter.getCachedFragment(3));
        assertNull(adapter.getCachedFragment(2));

        adapter.updateGrade(5, null, false, false);
        // A null grade leaves no pages.
        assertEquals(0, adapter.getCount());
        CustomViewPager empty = new CustomViewPager(activity);
        // Binding the strip to a pager with no adapter throws an IllegalStateException.
        assertEquals("ViewPager does not have adapter instance.",
                assertThrows(IllegalStateException.class, () -> new PagerSlidingTabStrip(activity).setViewPager(empty)).getMessage());
    }

    @Test
    public void aNewGradeReplacesTheShownPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        LiveMainPagerAdapter adapter = new LiveMainPagerAdapter(activity.getSupportFragmentManager());
        pager.setAdapter(adapter);
        GoodsGetskucate.CateList.XuebuListItem.GradeListItem grade = new Gson().fromJson("{subjectList:[{subjectId:2,subjectIndexUrl:'https://h/m?x=1'}]}",
                GoodsGetskucate.CateList.XuebuListItem.GradeListItem.class);
        adapter.updateGrade(5, grade, false, false);
        // Running the looper lets the pager's fragment changes take effect before the next grade
        // arrives.
        ShadowLooper.idleMainLooper();
        adapter.updateGrade(7, grade, false, false);
        ShadowLooper.idleMainLooper();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // After grade 7 replaces grade 5, a single fragment remains, and it belongs to grade 7.
        assertEquals("1 7", shown.size() + " " + shown.get(0).getArguments().getInt("gradeId"));
    }

    @Test
    public void aCatalogueThatFailedShowsAnErrorThatATapAsksAgain() throws Exception {
        try (BackendServer server = new BackendServer()) {
            // The host preference points the app at the local server, which has no routes yet, so
            // the catalogue request fails and the error view, the state container's second child,
            // is shown.
            RuntimeEnvironment.getApplication().getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
            IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
            settle();
            View error = ((ViewGroup) activity.findViewById(R.id.live_main_state)).getChildAt(1);
            assertTrue(error.isShown());

            fill(new HomeRoutes(server));
            error.performClick();
            settle();
            assertFalse(error.isShown());
            // After fill and a tap, no grade is stored, so the first one offered, grade 5, is
            // shown with its three subjects as tabs.
            assertEquals(3, ((PagerSlidingTabStrip) activity.findViewById(R.id.live_main_tab_strip)).tabsContainer.getChildCount());
        }
    }

    /**
     * Takes about 1 s of real time: 100 rounds of a 10 ms sleep followed by running the main
     * looper.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** What the home tab's server holds: two grades' subjects, banners, offers and today's lesson. */
    public static void fill(HomeRoutes home) {
        // The first three subjects are filed under 5 and the fourth under 7; the lesson is dated
        // today in yyyyMMdd.
        home.addSubject(20, 5, 1, "推荐", "");
        home.addSubject(20, 5, 2, "数学", "https://h/m?x=1");
        home.addSubject(20, 5, 3, "英语", "https://h/e?x=1");
        home.addSubject(30, 7, 4, "物理", "https://h/p?x=1");
        home.addBanner(5, 11, "", "");
        home.addBanner(5, 12, "", "");
        home.recommend(5, "数学", "秋季班", "", "仅剩", 3);
        home.addCategory(1, 0, "全部");
        home.addCategory(1, 2, "数学");
        home.addLesson(new SimpleDateFormat("yyyyMMdd").format(new Date()), "函数的图像", 7, "19:00");
    }

    @Test
    public void startOpensTheGradesPagesUnderTheirTabs() throws Exception {
        try (BackendServer server = new BackendServer()) {
            HomeRoutes home = new HomeRoutes(server);
            fill(home);
            // a lesson on another day of this week (Monday to Sunday)
            Calendar other = Calendar.getInstance();
            // The other lesson goes on tomorrow, or on Saturday when today is Sunday, so it always
            // falls in the same Monday-to-Sunday week.
            other.add(Calendar.DATE, other.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? -1 : 1);
            home.addLesson(new SimpleDateFormat("yyyyMMdd").format(other.getTime()), "数列", 3, "19:00");
            RuntimeEnvironment.getApplication().getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
            // With notifications off, the home page opens its prompt dialog.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
            IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
            settle();
            PagerSlidingTabStrip strip = activity.findViewById(R.id.live_main_tab_strip);
            CustomViewPager pager = activity.findViewById(R.id.live_container_main_seviewpager);
            // the home page asks for notifications while they are off
            assertTrue(ShadowDialog.getLatestDialog().findViewById(com.syronix.airclass.R.id.home_page_open_push).isShown());
            // the home page of the first grade offered, with what the server holds for it
            StringBuilder shown = new StringBuilder();
            for (int id : new int[]{R.id.banner_number_tv, R.id.recommend_class_name, R.id.live_homepage_coursetitle, R.id.live_calendar_coursetitle}) {
                shown.append(((TextView) activity.findViewById(id)).getText()).append(' ');
            }
            // The banner counter reads 1/2 for the two banners, and the concern group has one
            // child for each of the two categories.
            assertEquals("1/2 秋季班 1节课 函数的图像 2", shown + "" + ((ViewGroup) activity.findViewById(R.id.live_concern_radio_group)).getChildCount());
            // the calendar card's week dots the other day with lessons (today's cell is selected)
            ViewGroup week = activity.findViewById(R.id.live_homepage_calendarview);
            List<String> dotted = new ArrayList<>();
            for (int i = 0; i < week.getChildCount(); i++) {
                View dot = week.getChildAt(i).findViewById(R.id.img_calendar_coursestatus);
                if (dot.getVisibility() == View.VISIBLE) {
                    Bitmap drawn = Bitmap.createBitmap(dot.getWidth(), dot.getHeight(), Bitmap.Config.ARGB_8888);
                    dot.draw(new Canvas(drawn));
                    dotted.add(i + " " + Integer.toHexString(drawn.getPixel(dot.getWidth() / 2, dot.getHeight() / 2)));
                }
            }
            // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so (d + 5) % 7 turns it into a
            // Monday-first index: Thursday, 5, becomes 3, and Sunday, 1, becomes 6. Only that
            // cell's dot is visible, and its centre pixel is opaque white.
            assertEquals(List.of((other.get(Calendar.DAY_OF_WEEK) + 5) % 7 + " ffffffff"), dotted);

            // a subject's page shows its index URL in the home web view
            assertEquals("https://h/m?x=1&isFiveAndFour=0", ((LiveHomeErrorWebview) ((LiveMainPagerAdapter) pager.getAdapter()).getCachedFragment(1).getView()).getWebView().getUrl());
            assertEquals(3, strip.tabsContainer.getChildCount());
            // The selected tab is drawn larger and bold in ff2ed1a0; the others use ff141414 at 16
            // px.
            assertEquals("推荐 ff2ed1a0 18 bold", style((TextView) strip.tabsContainer.getChildAt(0)));
            assertEquals("数学 ff141414 16", style((TextView) strip.tabsContainer.getChildAt(1)));
            // The canvas records each round rectangle instead of drawing it, so the indicator's
            // bounds and paint colour can be checked.
            strip.draw(new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                    calls.add((int) rect.left + "," + (int) rect.top + "," + (int) rect.right + "," + (int) rect.bottom + " " + Integer.toHexString(paint.getColor()));
                }
            });
            TextView first = (TextView) strip.tabsContainer.getChildAt(0);
            // A single indicator is drawn under the first tab, inset 22 px on both sides, 2 px
            // high, and 12 to 14 px above the strip's bottom, with a paint colour of 0.
            assertEquals("[" + (first.getLeft() + 22) + "," + (strip.getHeight() - 14) + "," + (first.getRight() - 22) + "," + (strip.getHeight() - 12) + " 0]", calls.toString());

            calls.clear();
            strip.setOnTabClickListener(index -> calls.add("tab " + index));
            strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    calls.add("page " + position);
                }
            });
            strip.tabsContainer.getChildAt(2).performClick();
            // A tab click first selects the page, which fires the page listener, and then reports
            // the tab; the pager ends at 2 and the two tabs swap styles.
            assertEquals("[page 2, tab 2] 2", calls + " " + pager.getCurrentItem());
            assertEquals("英语 ff2ed1a0 18 bold", style((TextView) strip.tabsContainer.getChildAt(2)));
            assertEquals("推荐 ff141414 16", style((TextView) strip.tabsContainer.getChildAt(0)));
            pager.setCurrentItem(1, false);
            Parcelable state = strip.onSaveInstanceState();
            strip = new PagerSlidingTabStrip(activity);
            strip.onRestoreInstanceState(state);
            // The saved state carries the current position, so a new strip restored from it is at
            // position 1.
            assertEquals(1, strip.currentPosition);
        }
    }
}
