/*
 * Lays children out left to right and wraps them onto a new row when the next one would pass the
 * available width. onMeasure sums the row heights and, when hidden is set, stops counting after
 * the second wrap so the view collapses. onLayout places the children against the width that
 * onMeasure stored in screenWidth, so it relies on a measure pass having run first. Spacing is
 * added before each child, so every row starts one horizontalSpacing in from the left edge.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.log.LiveLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoLineLayout extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int horizontalSpacing;
    /**
     * Counts wraps, not rows: two wraps mean three rows.
     */
    private int lineCount = 0;
    private boolean hidden = false;
    /**
     * Only read for logging at the end of onMeasure.
     */
    private boolean withinTwoLines = false;
    /**
     * Starts as the display width and is replaced by the measured width on each onMeasure; both
     * passes wrap against it.
     */
    private int screenWidth;
    private int verticalSpacing;

    public AutoLineLayout(Context context) {
        super(context);
        initScreenWidth();
    }

    public AutoLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth();
    }

    /**
     * Passing true collapses the view on the next measure, which requestLayout triggers.
     */
    public void setHide(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8542, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.hidden = isShow;
        requestLayout();
    }

    /**
     * No layout is requested here, so new spacing shows only on the next measure pass.
     */
    public void setSpacing(int horizonSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizonSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    private void initScreenWidth() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8543, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 8544, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.lineCount = 0;
        this.withinTwoLines = true;
        this.screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        LiveLogger.d("study onMeasure.....");
        int childCount = getChildCount();
        int container_width = this.screenWidth;
        int mTotalHeight = 0;
        int currentHeight = 0;
        int currentWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            if (childHeight > currentHeight) {
                currentHeight = childHeight;
            }
            if (childHeight > lineHeight) {
                lineHeight = childHeight;
            }
            // Trace with width 300, spacing 10 and three 100-wide children: the running width
            // reaches 110, then 220, then 220 + 100 + 10 = 330 > 300. The third child wraps, so
            // two children fit per row.
            if (currentWidth + childWidth + this.horizontalSpacing > container_width) {
                // Adds the finished row's height plus the vertical gap. currentHeight was raised
                // before this check, so it also includes the height of the child that wraps.
                mTotalHeight += currentHeight + this.verticalSpacing;
                lineHeight = childHeight;
                this.lineCount++;
                LiveLogger.d("study 有折行..mTotalHeight: " + mTotalHeight);
                if (this.lineCount > 2) {
                    LiveLogger.d("study 标签大于两行...显示");
                    this.withinTwoLines = false;
                }
                // With hidden set, the second wrap ends the loop, so later children add no height.
                if (this.lineCount >= 2 && this.hidden) {
                    LiveLogger.d("study onMeasure...大于2行收起..");
                    break;
                }
                currentHeight = 0;
                currentWidth = 0;
            }
            currentWidth += childWidth + this.horizontalSpacing;
        }
        // The tallest child of the last row closes the total; with no children nothing is added
        // and the height is 0.
        mTotalHeight += lineHeight;
        setMeasuredDimension(container_width, mTotalHeight);
        if (this.withinTwoLines) {
            LiveLogger.d("study 标签小于两行...隐藏");
        }
        LiveLogger.d("study mTotalHeight :" + mTotalHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if(PatchProxy.proxy(new Object[]{new Byte(changed?(byte)1:(byte)0),new Integer(l),new Integer(t),new Integer(r),new Integer(b)},this,changeQuickRedirect,false,8545,new Class[]{Boolean.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE},Void.TYPE).isSupported){
            return;
        }

        int childCount = getChildCount();
        int currentHeight = 0;
        int posX = 0;
        int posY = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            if (childHeight > currentHeight) {
                currentHeight = childHeight;
            }
            // Uses the same wrap test as onMeasure, so rows break at the same children. Children
            // past a collapsed height are still placed; they fall outside the measured bounds.
            if ((childWidth + posX) + this.horizontalSpacing > this.screenWidth) {
                posX = 0;
                posY += this.verticalSpacing + currentHeight;
                currentHeight = 0;
            }
            child.layout(posX + this.horizontalSpacing, posY, (posX + childWidth) + this.horizontalSpacing, posY + childHeight);
            posX += childWidth + this.horizontalSpacing;
        }
    }
}
