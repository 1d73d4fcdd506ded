/*
 * A FrameLayout that keeps its offset through layout. onLayout records the new top and reapplies
 * the helper's offset, and setTopAndBottom hands a new offset to the helper, which moves the view
 * at once.
 */
package com.syronix.yike.study.write.binder.impl.coor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syronix.yike.study.tab.widget.StickyHeaderHelper;

/**
 * The banner over the course-writing list, shifted up and down by its scroll view
 * (CustomNestedScrollView1) as the list scrolls.
 */
public class StickyBannerView extends FrameLayout {
    private final StickyHeaderHelper offsetHelper = new StickyHeaderHelper(this);

    public StickyBannerView(Context context) {
        this(context, null);
    }

    public StickyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplying after every layout is needed because a layout pass puts the view back at its
        // laid-out top.
        offsetHelper.onViewLayout();
        offsetHelper.updateOffsets();
    }

    public void setTopAndBottom(int offset) {
        offsetHelper.setTopAndBottomOffset(offset);
    }
}
