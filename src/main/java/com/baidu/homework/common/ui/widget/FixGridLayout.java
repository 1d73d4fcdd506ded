/*
 * Places children in a fixed grid of cellWidth by cellHeight slots, filling each row from left to
 * right and wrapping when the column count taken from the available width is reached. onMeasure
 * measures each child at no more than the cell size and sizes the view to the number of rows
 * needed; onLayout then positions the children by index. The cell-size setters request a new
 * layout; setmChildMargin only stores its values.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FixGridLayout extends ViewGroup{
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set through setmCellWidth and setmCellHeight, and each setter calls requestLayout.
	 */
	private int cellWidth;
	private int cellHeight;
	
	/**
	 * In the measure and layout maths, marginTop goes above each row and marginRight between
	 * columns.
	 */
	int marginLeft = 0;
	int marginRight = 0;
	int marginTop = 0;
	int marginBottom = 0;

	public void setmCellWidth(int mCellWidth) {
		if (PatchProxy.proxy(new Object[]{new Integer(mCellWidth)}, this, changeQuickRedirect, false, 8592, new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		this.cellWidth = mCellWidth;
		this.requestLayout();
	}

	public void setmCellHeight(int mCellHeight) {
		if (PatchProxy.proxy(new Object[]{new Integer(mCellHeight)}, this, changeQuickRedirect, false, 8593, new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		this.cellHeight = mCellHeight;
		this.requestLayout();
	}

	public FixGridLayout(Context context) {
		super(context);
	}

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 8594, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class).isSupported) {
			return;
		}
		final int childCount = getChildCount();
		// Columns per row: for a width of 300, cellWidth 90 and marginRight 10, this gives 300 /
		// 100 = 3.
		int widthCount = (r - l) / (cellWidth + marginRight);
		if(widthCount < 0){
			widthCount = 1;
		}
		int col = 0;
		int childLeft = 0;
		int childTop = 0;

		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			final int childWidth = childView.getMeasuredWidth();
			final int childHeight = childView.getMeasuredHeight();

			// Children keep their measured size rather than being stretched to the cell, and each
			// one is pushed down by marginTop.
			childView.layout(childLeft, childTop + marginTop, childLeft + childWidth, childTop +marginTop
					+ childHeight);

			// wrap to the next row once the current row is full
			if ((col + 1) > widthCount - 1) {
				// With 3 columns, the child at col 2 ends the row, since 2 + 1 > 2, and the next
				// child starts at the left of a new row.
				col = 0;
				childLeft = 0;
				childTop += cellHeight + marginTop;
			} else {
				// The next column starts one cell plus marginRight further right.
				childLeft = childLeft + cellWidth + marginRight;
				col = col + 1;
			}

		}

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 8595, new Class[]{int.class, int.class}, void.class).isSupported) {
			return;
		}
		int height = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST);
		int width = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);
		final int childCount = getChildCount();

		// col holds the row count: children over the columns onLayout fits, rounded up, e.g.
		// ceil(7 / (300 / (90 + 10))) = 3.
		int col = (int) Math.ceil((1.0 * childCount) / Math.max(1, getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec) / (cellWidth + marginRight)));

		for (int index = 0; index < childCount; index++) {
			final View child = getChildAt(index);
			// AT_MOST specs let a child be smaller than the cell but never larger.
			child.measure(width, height);
		}
		// Width takes the size the parent offers; height asks for rows × (cellHeight + marginTop),
		// and resolveSize fits that to the height spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((cellHeight + marginTop) * col, heightMeasureSpec));
	}

	/**
	 * Calls no requestLayout, so new margins take effect only at the next layout pass.
	 */
	public void setmChildMargin(int marginLeftRight, int marginTop, int marginRight, int marginBottom) {
		this.marginLeft = marginLeftRight;
		this.marginTop = marginTop;
		this.marginBottom = marginBottom;
		this.marginRight = marginRight;
	}
}
