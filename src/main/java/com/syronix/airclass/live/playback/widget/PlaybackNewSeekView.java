/*
 * Keeps the math seek bar's behaviour unchanged and only gives its drawn thumb a different image
 * once inflation finishes.
 */
package com.syronix.airclass.live.playback.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_ui.R;

public class PlaybackNewSeekView extends PlaybackMathSeekView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PlaybackNewSeekView(Context context) {
        super(context);
    }

    public PlaybackNewSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17475, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The parent must run first, because it looks up thumbView, which is null until then.
        super.onFinishInflate();
        thumbView.setImageResource(R.drawable.live_playback_seek_thumb_normal);
    }
}
