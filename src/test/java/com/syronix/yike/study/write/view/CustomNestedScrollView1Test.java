/*
 * Tests how CustomNestedScrollView1 in CourseHomeWriteActivity moves its StickyBannerView with the
 * scroll and reports where the banner is. setUp starts the activity with a WriteInputInfo extra
 * and makes the recycler view 3000 px tall so scroll offsets up to 800 are reachable. Each test
 * sets the banner height, then drives scrollTo and the offset setters directly.
 */
package com.syronix.yike.study.write.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.syronix.airclass.sale.R;
import com.syronix.yike.study.write.CourseHomeWriteActivity;
import com.syronix.yike.study.write.binder.impl.coor.view.StickyBannerView;
import com.syronix.yike.study.write.model.WriteInputInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomNestedScrollView1Test {
    private CustomNestedScrollView1 scroll;
    private StickyBannerView banner;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(CourseHomeWriteActivity.class,
                new Intent().putExtra("input", new WriteInputInfo(12, "push", "a", 34, 56))).setup().get();
        scroll = activity.findViewById(R.id.study_write_scroll);
        banner = activity.findViewById(R.id.relBannerParent);
        // Without this height the page could not scroll far enough for the offsets used below.
        activity.findViewById(R.id.recycler_view).getLayoutParams().height = 3000;
        activity.findViewById(R.id.recycler_view).requestLayout();
    }

    private void bannerHeight(int height) {
        banner.getLayoutParams().height = height;
        banner.requestLayout();
        // Idling lays out the new height before any banner position is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bannerFollowsTheScrollPastTheInitialPositionAndTheWholeScrollOnceStuck() {
        bannerHeight(400);
        // the page has given its own initial offset: a later one is ignored, an update replaces it
        scroll.setInitialScrollY(500);
        scroll.updateInitialScrollY(300);
        scroll.updateInitialScrollY(-1);
        scroll.scrollTo(0, 450);
        // The initial offset stays 500 until the update sets it to 300, and −1 is ignored.
        // Scrolling to 450 is 150 past 300, so the banner top is −150.
        assertEquals(-150, banner.getTop());
        scroll.scrollTo(0, 200);
        // At 200, short of the 300 offset, the banner stays at 0.
        assertEquals(0, banner.getTop());

        // Going to 800 sticks the header, and from then on the banner follows the whole scroll:
        // back at 450, its top is −450.
        scroll.scrollTo(0, 800);
        scroll.scrollTo(0, 450);
        assertEquals(-450, banner.getTop());
    }

    @Test
    public void reportsWhereTheBannerIsAndResets() {
        bannerHeight(60);
        // Moved to top −10 with height 60, the banner is expected to count as both stuck and
        // offscreen.
        banner.setTopAndBottom(-10);
        assertTrue(scroll.isHeaderStuck());
        assertTrue(scroll.isBannerOffscreen());
        banner.setTopAndBottom(100);
        // The bottom is the top plus the height: 100 + 60 = 160.
        assertEquals(160, scroll.getBannerBottom());
        assertFalse(scroll.isHeaderStuck());

        scroll.setInitialScrollY(300);
        scroll.scrollTo(0, 800);
        scroll.reset();
        // The looper is run for a second so the scroll back to 0 can finish.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, scroll.getScrollY());
        // After reset a new initial offset is taken again, so scrolling to 150 puts the banner at
        // 150 − 100 = −50.
        scroll.setInitialScrollY(100);
        scroll.scrollTo(0, 150);
        assertEquals(-50, banner.getTop());
    }
}
