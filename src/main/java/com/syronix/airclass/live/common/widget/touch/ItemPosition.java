/*
 * Pairs a slot's index with its two corners; the corners are the Point2 objects passed in, kept by
 * reference, so changing one moves the slot.
 */
package com.syronix.airclass.live.common.widget.touch;

/**
 * A slot an option tile can be dropped in: its index and its rectangle in the board's coordinates.
 */
public class ItemPosition {
    public int index;
    public Point2 topLeft;
    public Point2 bottomRight;

    public ItemPosition(int index, Point2 topLeft, Point2 bottomRight) {
        this.index = index;
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }
}
