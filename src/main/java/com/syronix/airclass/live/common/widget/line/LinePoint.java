/*
 * Holds a point and its hit rectangle for the matching board. Every constructor funnels into the
 * eight-argument one, which orders the rectangle's edges so contains() needs only plain
 * comparisons.
 */
package com.syronix.airclass.live.common.widget.line;

/**
 * A point of the matching board: its position (x, y), the area that counts as touching it (left,
 * top, right, bottom, in any order), its column (0..2) and its row (0 the questions, 1 the
 * answers). A point given no area is touched only at its exact position.
 */
public class LinePoint {
    public float x;
    public float y;
    public int row;
    public int column;
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public LinePoint(float x, float y) {
        this(x, y, x, y, x, y, 0, 0);
    }

    public LinePoint(float x, float y, int column, int row) {
        this(x, y, x, y, x, y, column, row);
    }

    /**
     * The point is placed at the rectangle's centre: left 10, right 30, top 0, bottom 40 gives
     * (20, 20).
     */
    public LinePoint(float left, float top, float right, float bottom, int column, int row) {
        this((left + right) / 2, (top + bottom) / 2, left, top, right, bottom, column, row);
    }

    public LinePoint(float x, float y, float left, float top, float right, float bottom, int column, int row) {
        this.x = x;
        this.y = y;
        // Sorting each pair lets callers pass corners in any order, so left 30 with right 10
        // becomes the range 10 to 30.
        this.left = Math.min(left, right);
        this.right = Math.max(left, right);
        this.top = Math.min(top, bottom);
        this.bottom = Math.max(top, bottom);
        this.column = column;
        this.row = row;
    }

    /**
     * Edges count as inside, so a point built without an area matches only a point at exactly the
     * same x and y.
     */
    public boolean contains(LinePoint point) {
        return point.x >= left && point.x <= right && point.y >= top && point.y <= bottom;
    }
}
