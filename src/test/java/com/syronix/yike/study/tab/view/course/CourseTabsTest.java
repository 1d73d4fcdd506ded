/*
 * Tests the my-courses tabs in two parts. First, CoursePagerAdapter creating one MyCourseFragment
 * per TabInfo and removing those pages from the fragment manager. Second, StuSlidingTabStrip
 * showing the tabs loaded at start, styling the selected one, switching pages on tap and saving
 * the selection. The strip tests start the whole IndexActivity against a local BackendServer with
 * StudyRoutes, writing the host preference before the activity is built. They then poll the main
 * looper until the tab row has been filled from the server's reply.
 */
package com.syronix.yike.study.tab.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Parcelable;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.base.HostConfig;
import com.syronix.airclass.sale.R;
import com.syronix.yike.study.tab.list.MyCourseFragment;
import com.syronix.yike.study.tab.model.SySelectListItem;
import com.syronix.yike.study.tab.model.TabInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.StudyRoutes;

@RunWith(RobolectricTestRunner.class)
public class CourseTabsTest {
    /**
     * Only showName is set, and the adapter's page titles are expected to come from it.
     */
    private static TabInfo tab(String name) {
        TabInfo tab = new TabInfo();
        tab.showName = name;
        return tab;
    }

    @Test
    public void buildsOneCoursePagePerTab() {
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        List<TabInfo> tabs = List.of(tab("全部"), tab("直播课"));
        ArrayList<SySelectListItem> select = new ArrayList<>();
        CoursePagerAdapter adapter = new CoursePagerAdapter(manager, tabs, select);
        assertEquals(2, adapter.getCount());
        assertEquals("直播课", adapter.getPageTitle(1));
        // getItem creates the page, and peekFragment must then return that same instance, so the
        // adapter keeps what it creates.
        MyCourseFragment page = (MyCourseFragment) adapter.getItem(0);
        assertSame(page, adapter.peekFragment(0));
        // assertSame holds because a Bundle keeps the object reference until it is parcelled, so
        // the page receives the caller's own tab and selection list.
        assertSame(tabs.get(0), page.getArguments().getSerializable("tab"));
        assertSame(select, page.getArguments().getSerializable("select"));
        // With two tabs, positions 5 and 9 are out of range, and peekFragment gives null rather
        // than throwing.
        assertNull(adapter.peekFragment(5));
        assertNull(adapter.peekFragment(9));
    }

    @Test
    public void removesItsPagesFromTheirContainerAtOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyViewPager pager = new StudyViewPager(activity);
        // The fragments are looked up by tag "android:switcher:<pager id>:<position>", the
        // FragmentPagerAdapter scheme, so the pager needs a known id such as 7.
        pager.setId(7);
        activity.setContentView(pager);
        CoursePagerAdapter adapter = new CoursePagerAdapter(activity.getSupportFragmentManager(), List.of(tab("全部"), tab("直播课")), new ArrayList<>());
        pager.setAdapter(adapter);
        // Idling lets the pager lay out and commit the transactions that add its pages.
        ShadowLooper.idleMainLooper();
        FragmentManager manager = activity.getSupportFragmentManager();
        assertSame(adapter.peekFragment(1), manager.findFragmentByTag("android:switcher:7:1"));

        // No looper idle follows, so both lookups can return null only if the removal is committed
        // synchronously.
        adapter.removeFragments(pager);
        assertNull(manager.findFragmentByTag("android:switcher:7:0"));
        assertNull(manager.findFragmentByTag("android:switcher:7:1"));
    }

    /** Opens the my-courses tab of the start, its tabs given by the backend replacement. */
    private static StuSlidingTabStrip studyTab(int tabs) throws Exception {
        // The server closes when this method returns, so the tabs must already have been loaded by
        // then.
        try (BackendServer server = new BackendServer()) {
            StudyRoutes routes = new StudyRoutes(server);
            // Adds tabs − 1 courses, and the strip is expected to show one more tab than that. So
            // studyTab(3) yields three tabs, and index 2 is titled 课程2.
            for (int i = 1; i < tabs; i++) {
                routes.addCourse(i, i, "课程" + i, "课" + i);
            }
            // commit() writes the host synchronously, before the activity is built, so the app's
            // requests go to the local server.
            RuntimeEnvironment.getApplication().getSharedPreferences(HostConfig.PREFERENCES, 0).edit().putString("host", server.baseUrl()).commit();
            IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
            ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
            ShadowLooper.idleMainLooper();
            StuSlidingTabStrip strip = activity.findViewById(R.id.study_tab_strip);
            // Polls up to 100 times at 20 ms each, about 2 s, for the network reply. Each round
            // idles the looper so the response's main-thread callbacks run, and the loop stops as
            // soon as the tab row has children.
            for (int i = 0; i < 100 && strip.tabContainer.getChildCount() == 0; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            return strip;
        }
    }

    private static TextView tabView(StuSlidingTabStrip strip, int index) {
        return (TextView) strip.tabContainer.getChildAt(index);
    }

    @Test
    public void showsTheStudyTabsWithTheSelectedOneMarked() throws Exception {
        StuSlidingTabStrip strip = studyTab(3);
        assertEquals(3, strip.tabContainer.getChildCount());
        assertEquals("课程2", tabView(strip, 2).getText().toString());
        for (int i = 0; i < 3; i++) {
            TextView tab = tabView(strip, i);
            assertEquals(32, tab.getLayoutParams().height);
            assertSame(ResourcesCompat.getFont(strip.getContext(), R.font.fzlantyjw), tab.getTypeface());
            // At start only index 0 is selected: orange text, a yellow background and 16 px text.
            // The others are grey with 14 px text.
            assertEquals(i == 0 ? Color.parseColor("#FE861E") : Color.parseColor("#A3A096"), tab.getCurrentTextColor());
            assertEquals(i == 0 ? R.drawable.shape_study_r_16_tab_yellow : R.drawable.shape_study_r_16_tab_gray, shadowOf(tab.getBackground()).getCreatedFromResId());
            assertEquals(i == 0 ? 16 : 14, tab.getTextSize(), 0);
        }

        StudyViewPager empty = new StudyViewPager(strip.getContext());
        // Attaching a pager with no adapter must empty the tab row.
        strip.setViewPager(empty);
        assertEquals(0, strip.tabContainer.getChildCount());
    }

    @Test
    public void tapSwitchesThePageReportsItAndCentresTheTab() throws Exception {
        StuSlidingTabStrip strip = studyTab(12);
        List<String> events = new ArrayList<>();
        strip.setOnTabClickListener(position -> events.add("click " + position));
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                events.add("page " + position);
            }
        });
        TextView tab = tabView(strip, 4);
        tab.performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // Eleven steps of 100 ms (1.1 s in all) advance the clock and draw the whole window each
        // time, so the scroll animation and any draw-driven updates finish.
        for (int frame = 0; frame < 11; frame++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            strip.getRootView().draw(canvas);
        }
        assertEquals(4, strip.viewPager.getCurrentItem());
        // Order matters: the page-change listener is expected to fire before the tab-click
        // listener.
        assertEquals(List.of("page 4", "click 4"), events);
        assertEquals(Color.parseColor("#FE861E"), tab.getCurrentTextColor());
        assertTrue(strip.getScrollX() > 0);
        // The tab's centre in strip coordinates, minus scrollX, must equal half the strip width,
        // meaning the tab sits centred on screen.
        assertEquals(strip.getMeasuredWidth() / 2, tab.getLeft() + tab.getWidth() / 2 - strip.getScrollX());

        Parcelable state = strip.onSaveInstanceState();
        // The saved state must carry the tapped position, 4, as selectedPosition.
        assertEquals(4, ((StuSlidingTabStrip.SavedState) state).selectedPosition);
    }
}
