/*
 * Works on the one view it is given: offsetTop is the wanted shift, and layoutTop is the baseline
 * taken at the last layout.
 */
package com.syronix.yike.study.tab.widget;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Keeps a view shifted by a vertical offset from the top its parent last laid it out at: the
 * view calls onViewLayout and updateOffsets after each layout, so a layout pass doesn't undo the
 * shift.
 */
public class StickyHeaderHelper {
    private final View view;
    private int layoutTop;
    private int offsetTop;

    public StickyHeaderHelper(View view) {
        this.view = view;
    }

    public void onViewLayout() {
        layoutTop = view.getTop();
    }

    public void updateOffsets() {
        // Moves the view only by what is still missing. E.g. laid out at top 100 with offset 30,
        // it moves by 30; called again at top 130, it moves by 0.
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
    }

    public boolean setTopAndBottomOffset(int offset) {
        // An unchanged offset moves nothing and returns false, so callers can tell that nothing
        // moved.
        if (offsetTop == offset) {
            return false;
        }
        offsetTop = offset;
        updateOffsets();
        return true;
    }

    public int getTopAndBottomOffset() {
        return offsetTop;
    }
}
