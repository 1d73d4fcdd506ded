/*
 * Adds nothing to ViewPager. Its two constructors let it be built in code or inflated from a
 * layout, which uses the attrs one.
 */
package com.syronix.yike.study.tab.view.course;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the my-courses tab, one course page per tab of its StuSlidingTabStrip.
 */
public class StudyViewPager extends ViewPager {
    public StudyViewPager(Context context) {
        super(context);
    }

    public StudyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
