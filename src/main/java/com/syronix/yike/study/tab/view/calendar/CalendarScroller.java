/*
 * Centers an item in a horizontal RecyclerView by placing its left edge at half the space the item
 * leaves free.
 */
package com.syronix.yike.study.tab.view.calendar;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a horizontal list so that an item stands in its middle.
 */
public final class CalendarScroller {
    public static void scrollToCenter(RecyclerView recyclerView, LinearLayoutManager layoutManager, int position) {
        View item = layoutManager.findViewByPosition(position);
        // An item not yet laid out counts as 0 wide, so its left edge, not its middle, lands at
        // the list's center.
        int width = item != null ? item.getWidth() : 0;
        layoutManager.scrollToPositionWithOffset(position, (recyclerView.getWidth() - width) / 2);
    }
}
