/*
 * execute runs doInBackground on a TaskExecutor task and posts its result to the main looper,
 * where onPostExecute gets it; the result travels as Object, so callers cast it.
 */
package com.syronix.async;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.common.task.Task;
import com.baidu.homework.common.task.TaskExecutor;

/**
 * Runs work off the main thread and hands its result to the main thread.
 */
public final class AsyncExecutor {
    public abstract static class AsyncCallback {
        public abstract Object doInBackground();

        public abstract void onPostExecute(Object result);
    }

    public static void execute(final AsyncCallback callback) {
        TaskExecutor.execute(new Task() {
            @Override
            public void work() {
                final Object result = callback.doInBackground();
                // A new main-looper Handler per call; if doInBackground throws, nothing is posted
                // and onPostExecute never runs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPostExecute(result);
                    }
                });
            }
        });
    }
}
