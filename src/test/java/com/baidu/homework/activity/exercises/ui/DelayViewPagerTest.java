/*
 * Checks how DelayViewPager handles release. The pager is 1080 px wide and sits on page 1 (scrollX
 * 1080), scrolled a further 120 px. A short drag animates back to the page, while a long one is
 * left as it is. Each touch is a down and an up 50 ms apart; the scroller is advanced by idling
 * the clock and calling computeScroll, since nothing draws here.
 */
package com.baidu.homework.activity.exercises.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.homework.activity.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DelayViewPagerTest {
    /**
     * y stays at 10; only the x distance between down and up varies.
     */
    private static boolean touch(DelayViewPager pager, float downX, float upX) {
        long now = SystemClock.uptimeMillis();
        pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, 10, 0));
        return pager.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, upX, 10, 0));
    }

    @Test
    public void shortDragSnapsBackLongOneIsLeftToThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DelayViewPager pager = new DelayViewPager(activity);
        pager.setAdapter(new Pages(3));
        activity.setContentView(pager, new FrameLayout.LayoutParams(1080, 600));
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        pager.scrollTo(1200, 0);

        // A 50 px drag is consumed and the snap-back starts; after 120 ms the offset lies between
        // the page and the drag position.
        assertTrue(touch(pager, 500, 550));
        ShadowLooper.idleMainLooper(120, TimeUnit.MILLISECONDS);
        pager.computeScroll();
        assertTrue(pager.getScrollX() > 1080 && pager.getScrollX() < 1200);
        ShadowLooper.idleMainLooper(120, TimeUnit.MILLISECONDS);
        pager.computeScroll();
        assertEquals(1080, pager.getScrollX());

        pager.scrollTo(1200, 0);
        // 200 px counts as a long drag; after 240 ms nothing has moved, so no snap-back was
        // started.
        touch(pager, 500, 700);
        ShadowLooper.idleMainLooper(240, TimeUnit.MILLISECONDS);
        pager.computeScroll();
        assertEquals(1200, pager.getScrollX());
    }
}
