/*
 * Clips itself and its children to a rounded rectangle through a view outline. The provider reads
 * radius each time it runs, so setRoundLayoutRadius only needs invalidateOutline to apply a new
 * value. radius starts at 0, which is a plain rectangle.
 */
package com.baidu.homework.activity.live.main;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children are clipped to its bounds with rounded corners.
 */
public class RoundRelativeLayout extends RelativeLayout {
    private int radius;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRoundLayoutRadius(int radius) {
        this.radius = radius;
        invalidateOutline();
    }
}
