/*
 * Listens for a game container's question start and end signal numbers, both taken from its
 * runtime info, and turns them into update and reset calls on that container.
 */
package com.dradenor.yike.mvp.container.consumer;

import com.baidu.homework.livecommon.message.SignalMessage;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.appimpl.CocosRecordAppContainer;
import com.dradenor.yike.mvp.container.appimpl.info.RuntimeInfo;

/**
 * Hands a game container the start and the end of each question.
 */
public class RecordCocosSignalConsumer extends AbsSimpleContainerSignalConsumer {
    private final RuntimeInfo runtimeInfo;
    private final CocosRecordAppContainer container;

    public RecordCocosSignalConsumer(ContainerManager containerManager, String containerId, RuntimeInfo runtimeInfo, CocosRecordAppContainer container) {
        super(containerManager, runtimeInfo.startSigNo, runtimeInfo.endSigNo);
        this.runtimeInfo = runtimeInfo;
        this.container = container;
    }

    @Override
    public void consume(SignalMessage signal) {
        // Any number other than the start number is handled as the end. If both numbers are equal,
        // every signal updates. Because consume is overridden without calling the base method, the
        // base log is skipped.
        if (signal.sigNo == runtimeInfo.startSigNo) {
            container.update(signal);
        } else {
            container.reset(signal);
        }
    }
}
