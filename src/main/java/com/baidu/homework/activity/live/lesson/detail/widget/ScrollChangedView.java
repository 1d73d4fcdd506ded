/*
 * A ScrollView that reports each change of its scroll position to one optional ScrollListener,
 * after the framework has handled the change in super.onScrollChanged. Only the new vertical
 * offset is passed on; the horizontal and old values are dropped.
 */
package com.baidu.homework.activity.live.lesson.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollChangedView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ScrollListener scrollListener;

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public ScrollChangedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollChangedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangedView(Context context) {
        super(context);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)}, this, changeQuickRedirect, false, 1325, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Fires on every scroll step, whether from a finger drag, a fling or a programmatic
            // scrollTo.
            scrollListener.onScrolled(t);
        }

    }

    public interface ScrollListener {
        void onScrolled(int scrollY);
    }
}
