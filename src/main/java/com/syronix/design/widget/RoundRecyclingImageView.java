/*
 * Clips the canvas to a rounded rectangle the size of the view before the image draws, so the
 * image's corners are cut away.
 */
package com.syronix.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.baidu.homework.common.net.RecyclingImageView;

/**
 * A RecyclingImageView drawn with round corners of the radius set (in pixels; 0 draws it square).
 */
public class RoundRecyclingImageView extends RecyclingImageView {
    /**
     * Reused on every draw, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int cornerRadius;

    public RoundRecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        // Redraws at once so that the new radius shows.
        invalidate();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or below skips clipping entirely.
        if (cornerRadius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            // Reset first, or each draw would add another rounded rectangle to the same path.
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
