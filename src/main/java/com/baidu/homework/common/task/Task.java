/*
 * Subclasses put their job in work(), which TaskExecutor calls once.
 */
package com.baidu.homework.common.task;

/**
 * A piece of work for TaskExecutor to run off the main thread.
 */
public abstract class Task {
    public abstract void work();
}
