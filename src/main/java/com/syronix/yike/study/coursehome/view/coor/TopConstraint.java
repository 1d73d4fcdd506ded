/*
 * A ConstraintLayout that hands its vertical offset to a StickyHeaderHelper, which is created once
 * inflation finishes. Each layout pass runs the normal constraint layout, then asks the helper to
 * react to the new layout and reapply its offsets. Callers move the view through setTopAndBottom
 * and read the current offset through getTopOffset, and both forward to the helper. Every method
 * first goes through the patch proxy and skips its own body when the proxy reports the call as
 * handled.
 */
package com.syronix.yike.study.coursehome.view.coor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.yike.study.tab.widget.StickyHeaderHelper;
import com.syronix.yike.study.write.view.ScrollLogs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ConstraintLayout whose vertical position is driven by an offset helper.
 */
public final class TopConstraint extends ConstraintLayout implements TopOffsetProvider {

    /**
     * Patch hook shared by all instances; each method passes it to PatchProxy together with its
     * own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until onFinishInflate runs, so a view built in code without inflation never gets
     * one; every use checks for null.
     */
    private StickyHeaderHelper offsetHelper;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public TopConstraint(Context context) {
        super(context);
    }

    public TopConstraint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopConstraint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it fits the proxy's
        // argument array.
        if (!PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 27182, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onLayout(changed, left, top, right, bottom);
            // Runs after super.onLayout so the helper works from the positions that were just laid
            // out.
            updateOffsets();
        }
    }

    private final void updateOffsets() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27183, new Class[0], Void.TYPE).isSupported) {
            StickyHeaderHelper stickyHeaderHelper = this.offsetHelper;
            if (stickyHeaderHelper != null) {
                stickyHeaderHelper.onViewLayout();
            }
            StickyHeaderHelper stickyHeaderHelper2 = this.offsetHelper;
            if (stickyHeaderHelper2 != null) {
                stickyHeaderHelper2.updateOffsets();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27184, new Class[0], Void.TYPE).isSupported) {
            super.onFinishInflate();
            this.offsetHelper = new StickyHeaderHelper(this);
        }
    }

    @Override
    public void setTopAndBottom(int offset) {
        if (!PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 27185, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            ScrollLogs.ScrollLogger.logInfo("setTopAndBottom", "offset：" + offset);
            StickyHeaderHelper stickyHeaderHelper = this.offsetHelper;
            if (stickyHeaderHelper != null) {
                // Before inflation finishes, the offset is logged but otherwise dropped.
                stickyHeaderHelper.setTopAndBottomOffset(offset);
            }
        }
    }

    @Override
    public int getTopOffset() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27186, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        StickyHeaderHelper stickyHeaderHelper = this.offsetHelper;
        // Reports 0 while no helper exists, for example before onFinishInflate.
        return stickyHeaderHelper != null ? stickyHeaderHelper.getTopAndBottomOffset() : 0;
    }
}
