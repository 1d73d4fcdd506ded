/*
 * A ViewPager that adds getSelectedPage as another name for getCurrentItem, the zero-based index
 * of the page in view.
 */
package com.baidu.homework.activity.exercises.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The exercise pages' pager; the selected page is the current item.
 */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedPage() {
        return getCurrentItem();
    }
}
