/*
 * Runs one CountDownTimer at a time. start cancels any old timer before making a new one. Each
 * tick passes whole seconds and their formatted text to the adapter, and clear or release cancel
 * the timer.
 */
package com.dradenor.yike.mvp.plugin.common.util;

import android.os.CountDownTimer;

import com.baidu.homework.activity.live.base.CountdownFormatter;

/**
 * Counts down on the main thread, telling its adapter the seconds left once a second, and when
 * the time is up.
 */
public class ClockCountDownHelper {
    public abstract static class ClockAdapter {
        public abstract void countDownTime(long second, String text);

        public void countDownFinish() {
        }
    }

    private ClockAdapter clockAdapter;
    private CountDownTimer timer;

    public void setClockAdapter(ClockAdapter clockAdapter) {
        this.clockAdapter = clockAdapter;
    }

    /** Starts counting down millis, stopping any count already running. */
    public void start(long millis) {
        release();
        // CountDownTimer calls back on the looper of the thread that created it, so start must run
        // on a thread with a looper, such as the main thread.
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are rounded down; for example, 4999 ms left reports 4.
                long second = millisUntilFinished / 1000;
                // The adapter is read at each tick, so it may be set, changed or left unset while
                // counting.
                if (clockAdapter != null) {
                    clockAdapter.countDownTime(second, CountdownFormatter.format(second));
                }
            }

            @Override
            public void onFinish() {
                if (clockAdapter != null) {
                    clockAdapter.countDownFinish();
                }
            }
        }.start();
    }

    /** Stops the count; the adapter hears nothing more of it. */
    public void clear() {
        release();
    }

    public void release() {
        if (timer != null) {
            // Clearing the field lets release be called again safely and keeps a cancelled timer
            // from being cancelled twice.
            timer.cancel();
            timer = null;
        }
    }
}
