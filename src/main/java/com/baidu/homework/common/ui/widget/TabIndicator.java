/*
 * Draws a page indicator for a ViewPager. setup adds one equal-width child per adapter page,
 * colours only the first child and leaves the rest transparent. It then installs a page listener
 * that scrolls this whole layout so the coloured child slides under the current page. Margins and
 * colour must be set before setup, because setup reads them when it creates the children. Page
 * events are passed on to an optional delegate.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.R;

public class TabIndicator extends LinearLayout {
	/**
	 * Read by every PatchProxy.proxy call in this class; when the returned result reports
	 * isSupported, the method returns at once and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * The first child created by setup and the only one given a colour; it stays null until setup
	 * has run with at least one page.
	 */
	protected View indicator;
	/**
	 * Copied into each child's layout params when setup creates it; changing it later leaves
	 * existing children as they are.
	 */
	int leftMargin = 0;
	int rightMargin = 0;
	/**
	 * Defaults to the common_indicator resource colour; the three-argument setup overrides it.
	 */
	int indicatorColor = 0;
	
	public TabIndicator(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		indicatorColor = getResources().getColor(R.color.common_indicator);
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		indicatorColor = getResources().getColor(R.color.common_indicator);
	}
	
	public void setLeftMargin(int margin){
		leftMargin = margin;
	}
	
	public void setRightMargin(int margin){
		rightMargin = margin;
	}
	
	public void setTabIndicatorColor(int color) {
		if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 8876, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Needs setup to have run first, because indicator is assigned only there; only the first
		// child, the one that appears to move, is recoloured.
		indicator.setBackgroundColor(color);
	}
	
	public void setup(ViewPager viewPager, SimpleOnPageChangeListener delegate, int indicatorCol) {
		if (PatchProxy.proxy(new Object[]{viewPager, delegate, Integer.valueOf(indicatorCol)}, this, changeQuickRedirect, false, 8877, new Class[]{ViewPager.class, SimpleOnPageChangeListener.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Set before delegating so that the first child created in the two-argument setup picks up
		// this colour.
		indicatorColor = indicatorCol;
		this.setup(viewPager, delegate);
	}
	
	public void setup(ViewPager viewPager, SimpleOnPageChangeListener delegate) {
		if (PatchProxy.proxy(new Object[]{viewPager, delegate}, this, changeQuickRedirect, false, 8878, new Class[]{ViewPager.class, SimpleOnPageChangeListener.class}, Void.TYPE).isSupported) {
			return;
		}
		// Each call appends one child per page, and onPageScrolled divides the width by the total
		// child count.
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			View indicatorItem = new View(getContext());
            // Width 0 with weight 1 splits the layout's width evenly among all children.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.leftMargin = leftMargin;
            layoutParams.rightMargin = rightMargin;
            indicatorItem.setLayoutParams(layoutParams);
            if (i == 0) {
            	indicatorItem.setBackgroundColor(indicatorColor);
            	indicator = indicatorItem;
            } else {
            	indicatorItem.setBackgroundColor(Color.TRANSPARENT);
            }
            addView(indicatorItem);
		}
		
		final SimpleOnPageChangeListener listener = delegate;
		// setOnPageChangeListener holds a single listener, so this replaces any set earlier; the
		// delegate still receives every event through the forwards below.
		viewPager.setOnPageChangeListener(new SimpleOnPageChangeListener(){
			public static ChangeQuickRedirect changeQuickRedirect;

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)}, this, changeQuickRedirect, false, 8879, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				// Example: width 300 with 3 children gives 100 each; position 1 at offset 0.5
				// gives scrollTo(-50 - 100) = -150. A negative scroll shifts the content 150px
				// right, so the coloured first child sits halfway between tabs 1 and 2. At least
				// one child is needed, since the count is the divisor.
				final int indicatorWidth = TabIndicator.this.getWidth() / TabIndicator.this.getChildCount();
				TabIndicator.this.scrollTo(-(int)(indicatorWidth   * positionOffset) - indicatorWidth   * position, 0);
				if (listener != null){
					listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			public void onPageSelected(int position) {
				if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 8880, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				// Selection does not move the indicator; only onPageScrolled does, so this just
				// forwards.
				if (listener != null){
					listener.onPageSelected(position);
				}
			}

			public void onPageScrollStateChanged(int state) {
				if (PatchProxy.proxy(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect, false, 8881, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				if (listener != null){
					listener.onPageScrollStateChanged(state);
				}
			}
		});
	}
}
