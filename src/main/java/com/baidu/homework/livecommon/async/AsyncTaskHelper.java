/*
 * Runs Task.work() through TaskExecutor, then Task.post() with its result on the main thread, via
 * a Handler on the main looper.
 */
package com.baidu.homework.livecommon.async;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.common.task.TaskExecutor;

/**
 * Runs work off the main thread and hands its result back on the main thread.
 */
public final class AsyncTaskHelper {
    public static <T> void execute(final Task<T> task) {
        TaskExecutor.execute(new com.baidu.homework.common.task.Task() {
            @Override
            public void work() {
                final T result = task.work();
                // Should work() throw, post() is never reached; a null result is passed on as is.
                new Handler(Looper.getMainLooper()).post(() -> task.post(result));
            }
        });
    }

    public abstract static class Task<T> {
        public abstract T work();

        public abstract void post(T result);
    }
}
