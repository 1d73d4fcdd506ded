/*
 * Measures every page against the height it is offered, then sets its own height exactly to the
 * tallest page, or to its minimum height if that is larger.
 */
package com.syronix.yike.study.coursetable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as high as its highest page (at least its minimum height), so that it can wrap its
 * content.
 */
public class SwipeDisableWrapMaxHeightViewPager extends ViewPager {
    public SwipeDisableWrapMaxHeightViewPager(Context context) {
        super(context);
    }

    public SwipeDisableWrapMaxHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED carries no size, so a large bound is used instead; shifted right by 2, it
        // stays within the 30 bits a MeasureSpec leaves for the size.
        int available = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE >> 2 : MeasureSpec.getSize(heightMeasureSpec);
        int height = getMinimumHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // EXACTLY makes the pager take that height, whatever its parent offered.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
