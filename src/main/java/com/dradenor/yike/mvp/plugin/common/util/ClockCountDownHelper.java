package com.dradenor.yike.mvp.plugin.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts whole seconds down on the main thread: start(ms) tells the adapter the seconds left at
 * once and then each second, down to 1, and then that the count finished.
 */
public class ClockCountDownHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ClockAdapter adapter;
    private long remaining;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                if (adapter != null) {
                    adapter.countDownFinish();
                }
                return;
            }
            if (adapter != null) {
                adapter.countDownTime(remaining, remaining + "s");
            }
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    public void setClockAdapter(ClockAdapter adapter) {
        this.adapter = adapter;
    }

    public void start(long millis) {
        clear();
        remaining = millis / 1000;
        tick.run();
    }

    /** Stops the count; the adapter hears nothing more. */
    public void clear() {
        handler.removeCallbacks(tick);
    }

    public void release() {
        clear();
        adapter = null;
    }

    public interface ClockAdapter {
        void countDownTime(long curTime, String timeText);

        void countDownFinish();
    }
}
