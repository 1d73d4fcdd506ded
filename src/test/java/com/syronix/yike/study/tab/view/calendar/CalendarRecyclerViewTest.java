/*
 * Checks, under Robolectric, that a CalendarRecyclerView turns off change animations, can centre a
 * given day and reports whether it is scrolled to its end. The strip helper builds a laid-out
 * horizontal strip over a fixed-size adapter. The test then scrolls, idles the main looper so the
 * layout pass runs, and reads child positions.
 */
package com.syronix.yike.study.tab.view.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalendarRecyclerViewTest {
    /** A 320 px wide strip of count days, each 40 px wide. */
    private static CalendarRecyclerView strip(int count) {
        // setup() drives the activity to resumed, so the content view set at the end of this
        // helper is measured and laid out on the next looper idle.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarRecyclerView strip = new CalendarRecyclerView(activity);
        strip.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View day = new View(parent.getContext());
                // Fixed 40 x 40 px params give every day the same width, so centring can be
                // checked with exact arithmetic.
                day.setLayoutParams(new RecyclerView.LayoutParams(40, 40));
                return new RecyclerView.ViewHolder(day) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // At 320 px wide, eight 40 px days fit on screen at once.
        activity.setContentView(strip, new ViewGroup.LayoutParams(320, 60));
        // Running the pending measure and layout now means child views exist before a test looks
        // them up by position.
        ShadowLooper.idleMainLooper();
        return strip;
    }

    @Test
    public void centresADayAndTellsWhenTheStripIsAtItsEnd() {
        CalendarRecyclerView strip = strip(20);
        // A default SimpleItemAnimator supports change animations, so false here shows the strip
        // turned them off.
        assertFalse(((SimpleItemAnimator) strip.getItemAnimator()).getSupportsChangeAnimations());
        strip.scrollToCenter(5);
        ShadowLooper.idleMainLooper();
        // The strip's centre is 320 / 2 = 160, so a 40 px day centred there has its left edge at
        // 160 − 20 = 140.
        assertEquals(140, strip.getLayoutManager().findViewByPosition(5).getLeft());
        // Twenty days span 800 px, and with day 5 centred there is still content to the right.
        assertFalse(strip.isScrolledToEnd());

        // Three days take only 120 of 320 px, so the strip cannot scroll and counts as at its end.
        assertTrue(strip(3).isScrolledToEnd());
    }
}
