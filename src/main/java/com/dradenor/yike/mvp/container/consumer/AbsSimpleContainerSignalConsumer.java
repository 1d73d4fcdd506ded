/*
 * Base of the signal consumers: it keeps the signal numbers it wants, adds itself to or removes
 * itself from the container manager, and by default only logs each signal it is handed.
 */
package com.dradenor.yike.mvp.container.consumer;

import com.baidu.homework.livecommon.message.SignalMessage;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;

/**
 * Takes the room's signals of its numbers, once registered with the container manager.
 */
public abstract class AbsSimpleContainerSignalConsumer {
    protected final ContainerManager containerManager;
    private final int[] sigNos;

    public AbsSimpleContainerSignalConsumer(ContainerManager containerManager, int... sigNos) {
        this.containerManager = containerManager;
        this.sigNos = sigNos;
    }

    public void register() {
        containerManager.addConsumer(this);
    }

    public void unregister() {
        containerManager.removeConsumer(this);
    }

    public int[] getSigNos() {
        return sigNos;
    }

    public boolean accept(int sigNo) {
        // Linear search of the numbers given at construction; a consumer built with no numbers
        // accepts nothing.
        for (int no : sigNos) {
            if (no == sigNo) {
                return true;
            }
        }
        return false;
    }

    public void consume(SignalMessage signal) {
        // A subclass that overrides consume without calling this one logs nothing here.
        RecoverLog.d(getClass().getSimpleName(), "consume " + signal.sigNo + " " + signal.getJson());
    }
}
