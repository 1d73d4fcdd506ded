/*
 * A seek-bar listener that ignores touch start and progress changes and reports one progress value
 * to ProgressTrackReporter when a drag ends. The value comes from getSeekProgress, which returns 0
 * in this class unless a subclass overrides it.
 */
package com.syronix.airclass.live.playback.widget;

import android.widget.SeekBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.progresstrack.ProgressTrackReporter;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 当拖拽进度结束时调用，上报进度
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 17510, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first argument is always -1 here, and the string tags the report as coming from the
        // progress bar.
        ProgressTrackReporter.getInstance().reportProgress(-1, getSeekProgress(), "进度条");
    }

    /**
     * 进度条拖拽
     */
    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress, boolean fromUser) {
    }

    public int getSeekProgress() {
        return 0;
    }
}
