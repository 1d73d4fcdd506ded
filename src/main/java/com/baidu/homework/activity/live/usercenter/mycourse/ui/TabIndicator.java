/*
 * Builds a horizontal strip with one equally weighted child per ViewPager page, colors only the
 * first child, and scrolls the whole strip so that child tracks the pager's position. Margins and
 * tabColor are read while the children are built, so setLeftMargin, setRightMargin and the color
 * must be set before setup. The three-argument setup stores the color and then delegates to the
 * two-argument one. setTabIndicatorColor recolors indicatorView, which exists only after setup.
 */
package com.baidu.homework.activity.live.usercenter.mycourse.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.sale.R;

public class TabIndicator extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View indicatorView;
    /**
     * Margins applied to each child created in setup; changing them after setup does not affect
     * existing children.
     */
    int leftMargin = 0;
    int rightMargin = 0;
    /**
     * Color of the first child; it starts from the live_base_common_normal resource in both
     * constructors and can be replaced by the three-argument setup.
     */
    int tabColor = 0;

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public TabIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        tabColor = getResources().getColor(R.color.live_base_common_normal);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        tabColor = getResources().getColor(R.color.live_base_common_normal);
    }

    public void setTabIndicatorColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2987, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        indicatorView.setBackgroundColor(color);
    }

    public void setup(ViewPager pager, ViewPager.SimpleOnPageChangeListener listener, int color) {
        if (PatchProxy.proxy(new Object[]{pager, listener, new Integer(color)}, this, changeQuickRedirect, false, 2988, new Class[]{ViewPager.class, ViewPager.SimpleOnPageChangeListener.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.tabColor = color;
        // Dynamic dispatch means a subclass override of the two-argument setup runs here, so a
        // subclass may ignore tabColor.
        setup(pager, listener);
    }

    public void setup(ViewPager pager, final ViewPager.SimpleOnPageChangeListener pageListener) {
        if (PatchProxy.proxy(new Object[]{pager, pageListener}, this, changeQuickRedirect, false, 2989, new Class[]{ViewPager.class, ViewPager.SimpleOnPageChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // One equally weighted child per page; only the first one is colored and acts as the indicator
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View view = new View(getContext());
            LayoutParams tabParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            tabParams.weight = 1;
            tabParams.leftMargin = leftMargin;
            tabParams.rightMargin = rightMargin;
            view.setLayoutParams(tabParams);
            if (i == 0) {
                view.setBackgroundColor(tabColor);
                indicatorView = view;
            } else {
                // The other children are fully transparent and only reserve equal width, so each
                // child spans about the strip width divided by the page count.
                view.setBackgroundColor(0x00000000);
            }
            addView(view);
        }

        // Replaces any listener already on the pager; events are forwarded to pageListener when it
        // is non-null.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.proxy(new Object[]{position, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, false, 2990, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // With equal weights each child is about width/childCount wide, so the offset
                // moves one child per page; e.g. width 600 with 4 children gives 150, and position
                // 2 with offset 0.2 scrolls to -30 - 300 = -330.
                int dimension = TabIndicator.this.getWidth() / TabIndicator.this.getChildCount();
                scrollTo((int) (-dimension * positionOffset) - (dimension * position), 0);
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 2991, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Selection does not move the strip; its position follows only from
                // onPageScrolled.
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 2992, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
    }
}
