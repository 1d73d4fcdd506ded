/*
 * Grid layout manager that caps the RecyclerView's size at a given number of rows, or of columns
 * when horizontal, once the items no longer fit in that many lines. While the items fit, automatic
 * measurement stays on and the base class measures. When they overflow, auto-measure is switched
 * off so the overridden onMeasure runs and sizes the view from the first item's measured size.
 */
package com.baidu.homework.activity.user.newpassport.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class MaxLineGridLayoutManager extends GridLayoutManager {
    private int maxLine;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MaxLineGridLayoutManager(Context context, int spanCount, int maxLine) {
        super(context, spanCount);
        // setMaxLine rejects values below 1 with IllegalArgumentException before any field is set.
        setMaxLine(maxLine);
        this.maxLine = maxLine;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (PatchProxy.proxy(new Object[]{recycler, state, new Integer(widthSpec), new Integer(heightSpec)}, this, changeQuickRedirect, false, 3991, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: spanCount 3 and maxLine 2 allow 6 items with normal measuring; with 7 or more
        // items the size is computed below.
        if (getItemCount() <= this.maxLine * getSpanCount() || getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // Only the first item is measured, and every line is taken to have its size. The view is
        // added, measured with its decorations and margins, then recycled again.
        View view = recycler.getViewForPosition(0);
        addView(view);
        measureChildWithMargins(view, 0, 0);
        int viewWidth = getDecoratedMeasuredWidth(view);
        int viewHeight = getDecoratedMeasuredHeight(view);
        removeAndRecycleView(view, recycler);
        int mWidthMode = View.MeasureSpec.getMode(widthSpec);
        int mHeightMode = View.MeasureSpec.getMode(heightSpec);
        int mWidth = 0;
        int mHeight = 0;
        // Orientation 0 is horizontal, so lines are columns: the width is maxLine item widths, and
        // the height is the spec size in EXACTLY mode or otherwise one item height per span.
        // Vertical example: spanCount 3, maxLine 2, items 100 by 40, width not EXACTLY, gives 300
        // by 80.
        if (getOrientation() == 0) {
            mWidth = viewWidth * this.maxLine;
            if (mHeightMode == 1073741824) {
                mHeight = View.MeasureSpec.getSize(heightSpec);
            } else {
                mHeight = getSpanCount() * viewHeight;
            }
        } else {
            if (mWidthMode == 1073741824) {
                mWidth = View.MeasureSpec.getSize(widthSpec);
            } else {
                mWidth = getSpanCount() * viewWidth;
            }
            mHeight = this.maxLine * viewHeight;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3992, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        // Returns false when the items overflow, so that RecyclerView calls the onMeasure above
        // instead of its automatic measurement.
        return getItemCount() <= this.maxLine * getSpanCount() ? super.isAutoMeasureEnabled() : false;
    }

    public final void setMaxLine(int maxLine) {

        if (PatchProxy.proxy(new Object[]{new Integer(maxLine)}, this, changeQuickRedirect, false, 3993, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (maxLine < 1) {
            throw new IllegalArgumentException("maxLine = " + maxLine + " must > 1");
        }
        this.maxLine = maxLine;
    }
}
