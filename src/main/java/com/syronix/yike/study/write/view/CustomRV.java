/*
 * Behaves as a plain RecyclerView, because the touch and nested-scroll overrides add no logic and
 * pass their arguments unchanged to RecyclerView. Each first asks PatchProxy whether a replacement
 * handles the call, and only then is the superclass skipped; for touch events the proxy's boolean
 * is returned.
 */
package com.syronix.yike.study.write.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CustomRV extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomRV(Context context) {
        super(context);
    }

    public CustomRV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The returned flag tells the framework whether this view took the event; with a replacement,
     * it comes from the proxy result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 28335, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return super.onTouchEvent(e);
    }

    /**
     * consumed is filled by the superclass, so a replacement must fill it itself, since the
     * superclass call is then skipped.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (PatchProxy.proxy(new Object[]{target, Integer.valueOf(dx), Integer.valueOf(dy), consumed}, this, changeQuickRedirect, false, 28336, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (PatchProxy.proxy(new Object[]{target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed)}, this, changeQuickRedirect, false, 28337, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }
}
