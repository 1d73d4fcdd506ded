/*
 * ViewPager subclass that can block drag paging. While noScroll is true, both touch handling and
 * interception return false, so drags do not move the page and pass to other views, while
 * setCurrentItem still changes pages. The flag comes from the inverted canScroll attribute or from
 * setNoScroll.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dradenor.lib.R;

public class NoScrollViewPager extends SecureViewPager {

  private boolean noScroll = false;

  /**
   * This constructor reads no attributes, so noScroll stays false.
   */
  public NoScrollViewPager(Context context) {
    super(context);
  }

  public NoScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadAttributes(context, attrs);
  }

  private void loadAttributes(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs,
        R.styleable.NoScrollViewPager);
    // Only attributes actually set in XML are visited, so leaving canScroll out keeps noScroll
    // false.
    final int n = array.getIndexCount();
    for (int i = 0; i < n; i++) {
      final int attr = array.getIndex(i);
      if (attr == R.styleable.NoScrollViewPager_canScroll) {
        // canScroll false turns noScroll on.
        noScroll = !array.getBoolean(attr, false);
      }
    }
    array.recycle();
  }

  public void setNoScroll(boolean noScroll) {
    this.noScroll = noScroll;
  }

  @Override
  public void scrollTo(int x, int y) {
    super.scrollTo(x, y);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Returning false refuses the gesture, so the pager never drags while the flag is set.
    if (noScroll) {
      return false;
    } else {
      return super.onTouchEvent(ev);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (noScroll) {
      return false;
    } else {
      return super.onInterceptTouchEvent(ev);
    }
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {
    super.setCurrentItem(item, smoothScroll);
  }

  @Override
  public void setCurrentItem(int item) {
    super.setCurrentItem(item);
  }
}
