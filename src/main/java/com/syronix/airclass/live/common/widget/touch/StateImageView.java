/*
 * Image view that dims to 60% opacity while pressed and returns to full opacity when released,
 * giving touch feedback without a separate pressed drawable.
 */
package com.syronix.airclass.live.common.widget.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StateImageView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateImageView(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (PatchProxy.proxy(new Object[]{new Byte(pressed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16536, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass call runs first so the normal pressed state is kept; alpha is then set
        // directly, replacing any alpha set elsewhere.
        super.setPressed(pressed);
        if (pressed) {
            setAlpha(0.6f);
        } else {
            setAlpha(1f);
        }
    }
}
