/*
 * Runs a Runnable that reposts itself on the view's message queue: each run moves one page
 * forward, then posts itself again after INTERVAL milliseconds.
 */
package com.baidu.homework.activity.live.main.view.index;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that turns to the next page every few seconds while auto-scroll runs, wrapping to the
 * first after the last.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final long INTERVAL = 3000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // The modulo wraps round, so with 4 pages item 3 goes to 0. With one page or none
                // it moves nothing but keeps reposting.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing any pending run first means repeated starts never queue two runners.
        stopAutoScroll();
        postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(next);
    }
}
