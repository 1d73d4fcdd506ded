/*
 * Drives a frame-by-frame loading animation taken from the image view's background: startLoading
 * starts it if the background is an AnimationDrawable, and stopLoading stops it and drops the
 * reference.
 */
package com.syronix.airclass.live.plugin.voicerepeat.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.homework.livecommon.log.LiveLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpLoadingView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AnimationDrawable animationDrawable;


    public UpLoadingView(Context context) {
        super(context);
    }

    public UpLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * Re-reads the background on each call, so a background changed after a stop is picked up; a
     * background that is not an AnimationDrawable leaves the view unchanged, and an animation
     * already running is not restarted.
     */
    public void startLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19528, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Drawable background = getBackground();

        if (background instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) background;

            if (animationDrawable != null && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    public void stopLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19529, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (animationDrawable != null) {
            LiveLogger.d("rep 停止loading动画");
            animationDrawable.stop();
            // Clearing the reference makes repeated stops do nothing until startLoading finds the
            // animated background again.
            animationDrawable = null;
        }
    }
}
