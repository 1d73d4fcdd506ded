/*
 * Checks two pager indicators against a three-page pager laid out 900 px wide. The plain indicator
 * keeps one coloured child per page. The live indicator keeps one child of a set width. Both move
 * by scrollX as the pager scrolls, and both pass pager callbacks on to the listener given to
 * setup. The Pager subclass lets a test send a scroll position straight to the pager, so offsets
 * are exact.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.activity.Pages;
import com.syronix.airclass.sale.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabIndicatorTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    /**
     * Records the callbacks passed through setup, so the tests can check they are forwarded in
     * order.
     */
    private final ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int pixels) {
            calls.add("scrolled " + position + " " + offset);
        }

        @Override
        public void onPageSelected(int position) {
            calls.add("selected " + position);
        }
    };

    /** A pager of three pages that can be told it scrolled. */
    static class Pager extends ViewPager {
        Pager(Context context) {
            super(context);
            setAdapter(new Pages(3));
        }

        void scrolled(int position, float offset) {
            // Calls the protected scroll hook directly, with 0 pixels, as a real drag would with
            // that position and offset.
            onPageScrolled(position, offset, 0);
        }
    }

    private Pager show(TabIndicator indicator) {
        Pager pager = new Pager(activity);
        LinearLayout screen = new LinearLayout(activity);
        // Indicator and pager share the 900 px width, so each page's share is 300 px.
        screen.addView(indicator, new LinearLayout.LayoutParams(900, 10));
        screen.addView(pager, new LinearLayout.LayoutParams(900, 300));
        activity.setContentView(screen, new FrameLayout.LayoutParams(900, 400));
        return pager;
    }

    @Test
    public void indicatorFollowsThePagerAcrossTheWidth() {
        TabIndicator indicator = new TabIndicator(activity);
        Pager pager = show(indicator);
        indicator.setup(pager, listener);
        ShadowLooper.idleMainLooper();
        // One child per page, coloured with live_base_common_normal.
        assertEquals(3 + " " + activity.getColor(R.color.live_base_common_normal), indicator.getChildCount() + " " + ((ColorDrawable) indicator.getChildAt(0).getBackground()).getColor());
        pager.scrolled(1, 0.5f);
        // Position 1 at offset 0.5 is 1.5 pages of 300 px, which the indicator applies as a
        // scrollX of -450.
        assertEquals(-450, indicator.getScrollX());
        pager.setCurrentItem(2, false);
        // Calls from layout are skipped; from the manual scroll on, a jump to page 2 forwards
        // selected and then a scroll at offset 0.
        assertEquals("[scrolled 1 0.5, selected 2, scrolled 2 0.0]", calls.subList(calls.indexOf("scrolled 1 0.5"), calls.size()).toString());
    }

    @Test
    public void fixedWidthIndicatorStepsAPagesShare() {
        LiveTabIndicator indicator = new LiveTabIndicator(activity);
        indicator.setIndicatorWidth(120);
        Pager pager = show(indicator);
        indicator.setup(pager, listener);
        ShadowLooper.idleMainLooper();
        // A set width gives a single child of exactly that width.
        assertEquals("1 120", indicator.getChildCount() + " " + indicator.getChildAt(0).getWidth());
        assertEquals(R.drawable.live_tab_indicator_view_bg, shadowOf(indicator.getChildAt(0).getBackground()).getCreatedFromResId());
        pager.scrolled(1, 0.5f);
        // The same -450 as the plain indicator: the step is still a page's 300 px share, not the
        // 120 px indicator width.
        assertEquals(-450, indicator.getScrollX());
        // The scroll was also forwarded to the listener.
        assertEquals("scrolled 1 0.5", calls.get(calls.size() - 1));
    }
}
