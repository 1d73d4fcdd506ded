/*
 * Keeps running tasks in a concurrent map by id. startTask adds one; collect, called by Arc for
 * every log line, appends matching lines to each task's buffer; stopTask removes the task and
 * writes its buffer, with the closing lines, to a file. Each buffer is locked while written, so
 * concurrent collect and stopTask calls never interleave within a line.
 */
package com.syronix.common.logger.sublog;

import com.baidu.homework.base.ActivityHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sub-log tasks: while a task runs, each log line whose tag holds one of the task's tags is also
 * written to its own file, files/sublog/&lt;taskId&gt;.log.
 */
public final class SubLogTaskManager {
    private static final SubLogTaskManager INSTANCE = new SubLogTaskManager();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    private static final class Task {
        final TaskCondition condition;
        final String[] tags;
        final StringBuilder lines = new StringBuilder();

        Task(TaskCondition condition, String[] tags) {
            this.condition = condition;
            this.tags = tags;
        }
    }

    public static SubLogTaskManager getInstance() {
        return INSTANCE;
    }

    public void startTask(String taskId, TaskCondition condition, String[] tags) throws SubLogException {
        // putIfAbsent checks and inserts in one step, so of two starts with the same id only one
        // succeeds and the other throws.
        if (tasks.putIfAbsent(taskId, new Task(condition, tags)) != null) {
            throw new SubLogException("sub-log task already running: " + taskId);
        }
    }

    /** Ends the task and writes what it gathered, with the given closing lines, to its file. */
    public void stopTask(String taskId, String[] lastLines) throws SubLogException {
        // Removing first means lines logged from here on no longer reach this task.
        Task task = tasks.remove(taskId);
        if (task == null) {
            throw new SubLogException("no sub-log task: " + taskId);
        }
        String text;
        synchronized (task.lines) {
            for (String line : lastLines) {
                task.lines.append(line).append('\n');
            }
            text = task.lines.toString();
        }
        File dir = new File(ActivityHolder.getApplication().getFilesDir(), "sublog");
        dir.mkdirs();
        // FileWriter replaces any file left by an earlier task with the same id; write failures
        // come back as a SubLogException.
        try (FileWriter writer = new FileWriter(new File(dir, taskId + ".log"))) {
            writer.write(text);
        } catch (IOException e) {
            throw new SubLogException(e.toString());
        }
    }

    /** Called for every log line. */
    public void collect(String tag, String msg) {
        for (Task task : tasks.values()) {
            // A line is taken when the condition accepts it or its tag contains any task tag; tags
            // {"Mic"} take the tag "MicPlugin".
            boolean take = task.condition != null && task.condition.accept(tag, msg);
            for (String t : task.tags) {
                take |= tag.contains(t);
            }
            if (take) {
                synchronized (task.lines) {
                    task.lines.append(tag).append(' ').append(msg).append('\n');
                }
            }
        }
    }
}
