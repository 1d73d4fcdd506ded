/*
 * A PagerAdapter holding count plain views; each view is created on demand, added to the
 * container, and used as its page's key.
 */
package com.baidu.homework.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/** Test pages: an adapter of count plain views. */
public final class Pages extends PagerAdapter {
    private final int count;

    public Pages(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = new View(container.getContext());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added for this position, so the container holds only the pages the
        // pager keeps.
        container.removeView((View) object);
    }
}
