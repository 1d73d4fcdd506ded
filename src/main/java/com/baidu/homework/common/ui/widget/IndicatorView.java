/*
 * A pager dot indicator that registers itself as the pager's page-change listener. It sizes itself
 * from the adapter's page count, redraws when a page is selected, and passes every page event on
 * to one outside listener. Colour setters only redraw, while the size setter also asks for a new
 * layout.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.common.ui.util.DensityUtil;

/**
 * A row of dots, one per page of a pager; the current page's dot is drawn in the front colour,
 * the others in the back colour. Page changes are handed on to the listener set.
 */
public class IndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Opaque white by default, with the back colour half-transparent white; alpha is the top byte
     * of each value.
     */
    private int frontColor = 0xFFFFFFFF;
    private int backColor = 0x80FFFFFF;
    /**
     * Dot diameter and also the gap between dots, 6dp by default.
     */
    private int scale = DensityUtil.dp2px(6);

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrontIndicatorColor(int color) {
        frontColor = color;
        invalidate();
    }

    public void setBackInidcaotrColor(int color) {
        backColor = color;
        invalidate();
    }

    /** The dot size in pixels; dots are one size apart. */
    public void setScale(int size) {
        scale = size;
        // The size changes both the measured width and height, so a layout pass is needed, not
        // just a redraw.
        requestLayout();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Unregisters from the old pager so its page changes no longer reach this view.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // pager must not be null.
        pager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    private int count() {
        // No pager, or a pager with no adapter, gives zero dots.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        // Width is count dots plus count-1 gaps, each one size: 5 pages at 6px give
        // 6*(2*5-1)=54px. Height is one dot.
        setMeasuredDimension(resolveSize(count > 0 ? scale * (2 * count - 1) : 0, widthMeasureSpec), resolveSize(scale, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float radius = scale / 2f;
        for (int i = 0; i < count; i++) {
            // viewPager is not null here, because count() returns zero without it and the loop
            // never runs.
            paint.setColor(i == viewPager.getCurrentItem() ? frontColor : backColor);
            // Dot i is centred at radius + 2*scale*i: with scale 6 the centres fall at 3, 15 and
            // 27.
            canvas.drawCircle(radius + 2 * scale * i, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection redraws, so during a scroll the old dot stays lit until a page is
        // selected.
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
