/*
 * Recycling image view with the same pressed feedback as StateImageView: alpha 0.6 while pressed
 * and 1 otherwise, with no separate pressed drawable.
 */
package com.syronix.airclass.live.common.widget.touch;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.homework.common.net.RecyclingImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StateRecyclingImageView extends RecyclingImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StateRecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateRecyclingImageView(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (PatchProxy.proxy(new Object[]{new Byte(pressed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16537, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass keeps its own pressed-state handling; the alpha set afterward overrides
        // any alpha applied to this view elsewhere.
        super.setPressed(pressed);
        if (pressed) {
            setAlpha(0.6f);
        } else {
            setAlpha(1f);
        }
    }
}
