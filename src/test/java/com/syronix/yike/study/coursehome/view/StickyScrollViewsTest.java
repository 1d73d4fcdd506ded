/*
 * Checks how the two nested scroll views keep a sticky header in place. sizes() sets the header
 * height and a 3000 high list, then runs layout, and each test scrolls and reads the header's top.
 * In the timetable view the header follows the scroll up to a cap that updateInitialScrollY moves.
 * On course home the header moves through TopConstraint's own offset, and with tick sticky it
 * catches up only after a delay. The last test shows TopConstraint shifting by its offset when
 * inflated from the layout but not when built in code.
 */
package com.syronix.yike.study.coursehome.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.airclass.sale.R;
import com.syronix.yike.study.coursehome.CourseHomeActivity;
import com.syronix.yike.study.coursehome.view.coor.TopConstraint;
import com.syronix.yike.study.coursetable.MyCourseTableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StickyScrollViewsTest {
    /** Makes the screen's sticky header 400 high over a 3000 high list. */
    static void sizes(Activity activity, int header) {
        // The header height comes from the argument; every caller passes 400.
        activity.findViewById(R.id.sticky_header).getLayoutParams().height = header;
        activity.findViewById(R.id.recycler_view).getLayoutParams().height = 3000;
        activity.findViewById(R.id.recycler_view).requestLayout();
        // Runs the requested layout so the new sizes hold before any scroll.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void timetablePinsTheCalendarUntilScrolledPastTheStart() {
        Activity activity = Robolectric.buildActivity(MyCourseTableActivity.class).setup().get();
        sizes(activity, 400);
        CustomNestedScrollView scroll = activity.findViewById(R.id.study_table_scroll);
        View header = activity.findViewById(R.id.sticky_header);

        scroll.setHeaderSticky(true);
        // The header follows the scroll, with top 300 and bottom 700 (300 plus its height of 400).
        scroll.scrollTo(0, 300);
        assertEquals(300, header.getTop());
        assertEquals(700, header.getBottom());
        scroll.scrollTo(0, 350);
        assertEquals(350, header.getTop());
        scroll.scrollTo(0, 400);
        // Scrolling on to 400 leaves the top at 350, so tracking stops there in this layout.
        assertEquals(350, header.getTop());

        // After the initial scrollY is set to 350, a scroll to 320 puts the top at 270, 50 short
        // of the scroll.
        scroll.updateInitialScrollY(-1);
        scroll.updateInitialScrollY(350);
        scroll.scrollTo(0, 320);
        assertEquals(270, header.getTop());
    }

    @Test
    public void courseHomeMovesItsHeaderThroughTheHeadersOwnOffset() {
        Activity activity = Robolectric.buildActivity(CourseHomeActivity.class,
                new Intent().putExtra("courseId", 12L)).setup().get();
        sizes(activity, 400);
        CustomNestedScrollView2 scroll = activity.findViewById(R.id.study_course_home_scroll);
        TopConstraint header = activity.findViewById(R.id.sticky_header);

        scroll.scrollTo(0, 120);
        // The scroll moves the header through its offset, and the offset equals its top at 120.
        assertEquals(120, header.getTopOffset());
        assertEquals(120, header.getTop());
        scroll.updateInitialScrollY(-1);
        // With the initial scrollY at 100, a scroll to 150 leaves the top at 120.
        scroll.updateInitialScrollY(100);
        scroll.scrollTo(0, 150);
        assertEquals(120, header.getTop());

        scroll.setTickSticky(true);
        scroll.updateInitialScrollY(300);
        scroll.scrollTo(0, 200);
        assertEquals(120, header.getTop());
        // With tick sticky on, the header stays at 120 and reports itself above the screen; after
        // 100 ms the next scroll, to 260, moves it to 260.
        assertTrue(scroll.isHeaderAboveScreen());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        scroll.scrollTo(0, 260);
        assertEquals(260, header.getTop());
    }

    @Test
    public void topConstraintShiftsByItsOffsetOnceInflated() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup home = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.study_course_home, null);
        activity.setContentView(home);
        ShadowLooper.idleMainLooper();
        TopConstraint header = home.findViewById(R.id.sticky_header);
        // A header inflated from the layout takes the offset, so both its offset and its top read
        // 40.
        header.setTopAndBottom(40);
        assertEquals(40, header.getTopOffset());
        assertEquals(40, header.getTop());

        TopConstraint built = new TopConstraint(activity);
        built.setTopAndBottom(40);
        // A header built in code keeps its offset at 0 after the same call.
        assertEquals(0, built.getTopOffset());
    }
}
