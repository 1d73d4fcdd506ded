/*
 * Hands each Task to one shared cached thread pool, which reuses idle threads and starts new ones
 * when none are free, so tasks may run in parallel and in no set order.
 */
package com.baidu.homework.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on background threads.
 */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(final Task task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                task.work();
            }
        });
    }
}
