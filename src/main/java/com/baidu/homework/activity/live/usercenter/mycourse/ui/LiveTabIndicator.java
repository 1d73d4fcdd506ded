/*
 * Draws one fixed-width tab highlight and slides it across the strip as a ViewPager scrolls. It
 * overrides TabIndicator's two-argument setup, so the inherited three-argument setup also lands
 * here, and its color goes unused because the background comes from a drawable. The indicator
 * width is read only when setup creates the view, so it must be set first.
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

public class LiveTabIndicator extends TabIndicator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pixel width of the single indicator child; it stays 0 unless setIndicatorWidth runs before
     * setup.
     */
    private int indicatorWidth;

    public LiveTabIndicator(Context context) {
        super(context);
    }

    public LiveTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    @Override
    public void setup(final ViewPager pager, final ViewPager.SimpleOnPageChangeListener pageListener) {
        // When the Robust PatchProxy reports the call as supported, the redirected code runs
        // instead and this body is skipped; the same check opens each method here.
        if (PatchProxy.proxy(new Object[]{pager, pageListener}, this, changeQuickRedirect, false, 2983, new Class[]{ViewPager.class, ViewPager.SimpleOnPageChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        View view = new View(getContext());
        LayoutParams tabParams = new LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        tabParams.leftMargin = leftMargin;
        tabParams.rightMargin = rightMargin;
        view.setLayoutParams(tabParams);
        view.setBackgroundResource(R.drawable.live_tab_indicator_view_bg);
        // Stored in the inherited field so setTabIndicatorColor can recolor it later.
        indicatorView = view;
        addView(indicatorView);

        // Replaces any listener the pager already had; each event is forwarded to pageListener
        // after the indicator's own work.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.proxy(new Object[]{position, positionOffset, positionOffsetPixels}, this, changeQuickRedirect, false, 2984, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Move the indicator by one page width per page, scrolling the content the opposite way
                int dimension = LiveTabIndicator.this.getWidth() / pager.getAdapter().getCount();
                // Example: width 900 and 3 pages give dimension 300; at position 1 with offset 0.5
                // this scrolls to -150 - 300 = -450, moving the indicator 450 px right. The step
                // comes from strip width over page count, not from indicatorWidth.
                scrollTo((int) (-dimension * positionOffset) - (dimension * position), 0);
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 2985, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 2986, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
    }
}
