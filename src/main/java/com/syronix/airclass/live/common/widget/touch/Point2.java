/*
 * A mutable pair of coordinates; x and y may change in place.
 */
package com.syronix.airclass.live.common.widget.touch;

/**
 * A point of the drag board, in pixels.
 */
public class Point2 {
    public float x;
    public float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
