/*
 * Queues container operations sorted by priority and runs them in batches of equal priority. After
 * each batch it asks the manager to check whether the containers are ready, and that check leads
 * to the next batch.
 */
package com.dradenor.yike.mvp.container.util;

import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.util.oeperate.OpeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a page change's container operations by priority: those of the first priority at once,
 * the next ones when the manager finds every container ready again.
 */
public class ContainerOpeRunner {
    private final ContainerManager manager;
    private final List<OpeInfo> waiting = new ArrayList<>();
    private boolean running;

    public ContainerOpeRunner(ContainerManager manager) {
        this.manager = manager;
    }

    /** Drops the operations still waiting from an earlier page. */
    public void reset() {
        waiting.clear();
    }

    public void run(List<OpeInfo> opes) {
        waiting.addAll(opes);
        // The whole queue is sorted again, so new operations join older waiting ones of the same
        // priority.
        waiting.sort((a, b) -> a.priority.compareTo(b.priority));
        runNext();
    }

    public void runNext() {
        if (running || waiting.isEmpty()) {
            return;
        }
        running = true;
        List<OpeInfo> batch = new ArrayList<>();
        // Takes the leading operations that share the first one's priority: for priorities 1, 1,
        // 2, the two 1s run now and the 2 waits. The running flag stops a nested runNext from
        // starting another batch in the meantime.
        while (!waiting.isEmpty() && waiting.get(0).priority == (batch.isEmpty() ? waiting.get(0).priority : batch.get(0).priority)) {
            batch.add(waiting.remove(0));
        }
        for (OpeInfo ope : batch) {
            ope.execute();
        }
        running = false;
        manager.containerReadyCheck();
    }
}
