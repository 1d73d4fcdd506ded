/*
 * A FrameLayout that records where it sits on screen after each layout pass. Drag code reads and
 * writes its public state directly: usedIndexes for the filled slots, touchEnabled for whether
 * tiles move, and touchListener for the start of a touch and a removal.
 */
package com.syronix.airclass.live.common.widget.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The board option tiles are dragged on. It keeps which slots are filled (usedIndexes), whether
 * tiles may move now, and its top on the screen (topOffset), which turns a touch's screen y into
 * the board's y.
 */
public class TouchMoveLayout extends FrameLayout {
    public boolean touchEnabled = true;
    public TouchListener touchListener;
    public int topOffset;
    public List<Integer> usedIndexes = new ArrayList<>();

    public interface TouchListener {
        void onTouchStart();

        void onRemoved();
    }

    public TouchMoveLayout(Context context) {
        super(context);
    }

    public TouchMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Read after super.onLayout, so the offset follows every new placement of the board; index
        // 1 of the array is the screen y.
        int[] location = new int[2];
        getLocationOnScreen(location);
        topOffset = location[1];
    }
}
